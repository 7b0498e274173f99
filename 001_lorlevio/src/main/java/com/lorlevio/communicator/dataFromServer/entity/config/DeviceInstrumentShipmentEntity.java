/*
 * Carries a sensor name, its serial number, an instrument name and a list of PolygonShipmentEntity
 * objects, bound under the root name deviceInstrumentShipmentEntity for XStream and Jackson.
 * Values enter and leave only through the paired getters and setters. These store and return the
 * given references as they are, so a caller that changes the list after setting it also changes
 * this object.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

@XStreamAlias("deviceInstrumentShipmentEntity")
@JsonRootName("deviceInstrumentShipmentEntity")
public class DeviceInstrumentShipmentEntity implements Serializable {

	/**
	 * Fixes the serialization version so that serialized instances stay readable while the field
	 * set is unchanged. DeviceTemplateInstrumentShipmentEntity uses the same number.
	 */
	private static final long serialVersionUID = 172772805250395671L;
	
	private String sensor;
	/**
	 * Held as an int, so it defaults to 0 when the incoming data leaves it out, which looks the
	 * same as a real serial number 0.
	 */
	private int sensorSerialNum;
	private String instrument;
	private List<PolygonShipmentEntity> polygonShipmentEntityList;
	
	public DeviceInstrumentShipmentEntity() { }
	
	@Override
    public String toString() {
        // Uses ToStringBuilder's default style and lists the four fields by name in the order they
        // are appended; each polygon prints through its own toString.
        return new ToStringBuilder(this)
                .append("sensor", sensor)
                .append("sensorSerialNum", sensorSerialNum)
                .append("instrument", instrument)
                .append("polygonShipmentEntityList", polygonShipmentEntityList)
                .toString();
    }

	/**
	 * @return the sensor
	 */
	public String getSensor() {
		return sensor;
	}

	/**
	 * @param sensor the sensor to set
	 */
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	/**
	 * @return the sensorSerialNum
	 */
	public int getSensorSerialNum() {
		return sensorSerialNum;
	}

	/**
	 * @param sensorSerialNum the sensorSerialNum to set
	 */
	public void setSensorSerialNum(int sensorSerialNum) {
		this.sensorSerialNum = sensorSerialNum;
	}

	/**
	 * @return the instrument
	 */
	public String getInstrument() {
		return instrument;
	}

	/**
	 * @param instrument the instrument to set
	 */
	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	/**
	 * @return the polygonShipmentEntityList
	 */
	public List<PolygonShipmentEntity> getPolygonShipmentEntityList() {
		return polygonShipmentEntityList;
	}

	/**
	 * @param polygonShipmentEntityList the polygonShipmentEntityList to set
	 */
	public void setPolygonShipmentEntityList(
			List<PolygonShipmentEntity> polygonShipmentEntityList) {
		this.polygonShipmentEntityList = polygonShipmentEntityList;
	}
}
