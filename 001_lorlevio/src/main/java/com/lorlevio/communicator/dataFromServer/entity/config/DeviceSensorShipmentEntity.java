/*
 * Carries one sensor's details as shipped from the server: the sensor name, its serial number, a
 * description and a free-form configuration map keyed by name. Jackson and XStream both use
 * deviceSensorShipmentEntity as its root name.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

@XStreamAlias("deviceSensorShipmentEntity")
@JsonRootName("deviceSensorShipmentEntity")
public class DeviceSensorShipmentEntity implements Serializable {

	private String sensor;
	private int sensorSerialNum;
	private String sensorDescription;
	/**
	 * Values are typed as Object, so nested structures come through as whatever objects the mapper
	 * builds for them.
	 */
	private Map<String, Object> sensorConfig;

	public DeviceSensorShipmentEntity() { }

	@Override
	public String toString() {
		// The config map is printed through its own toString.
		return new ToStringBuilder(this)
				.append("sensor", sensor)
				.append("sensorSerialNum", sensorSerialNum)
				.append("sensorDescription", sensorDescription)
				.append("sensorConfig", sensorConfig)
				.toString();
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public int getSensorSerialNum() {
		return sensorSerialNum;
	}

	public void setSensorSerialNum(int sensorSerialNum) {
		this.sensorSerialNum = sensorSerialNum;
	}

	public String getSensorDescription() {
		return sensorDescription;
	}

	public void setSensorDescription(String sensorDescription) {
		this.sensorDescription = sensorDescription;
	}

	public Map<String, Object> getSensorConfig() {
		return sensorConfig;
	}

	public void setSensorConfig(Map<String, Object> sensorConfig) {
		this.sensorConfig = sensorConfig;
	}
}
