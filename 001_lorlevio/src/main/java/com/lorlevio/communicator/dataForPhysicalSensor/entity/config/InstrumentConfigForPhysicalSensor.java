/*
 * Carries the configuration of one instrument on a physical sensor. It holds an identifying
 * message type, sensor, serial number, reader and sensor ids, an enabled flag and an open
 * key-value map of settings. It is named instrumentConfigForPhysicalSensor as the JSON root when
 * Jackson root wrapping is on.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("instrumentConfigForPhysicalSensor")
public class InstrumentConfigForPhysicalSensor implements Serializable {

	private static final long serialVersionUID = 2446187260089859010L;
	/**
	 * One of the MessageType constants; Jackson matches its name exactly, including case.
	 */
	private MessageType messageType;
	private String sensor;
	/**
	 * A primitive that defaults to 0 when it is absent from the input.
	 */
	private int sensorSerialNum;
	private String instrumentName;
	/**
	 * It defaults to false, so an instrument whose input omits this flag counts as disabled.
	 */
	private boolean enabled;
	private String sensorId;
	private String readerId;
	/**
	 * Values are untyped Objects, so readers must cast each one; the map is shared by reference
	 * with the caller.
	 */
	private Map<String, Object> instrumentConfig;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public int getSensorSerialNum() {
		return sensorSerialNum;
	}

	public void setSensorSerialNum(int sensorSerialNum) {
		this.sensorSerialNum = sensorSerialNum;
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public String getInstrumentName() {
		return instrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public Map<String, Object> getInstrumentConfig() {

		return instrumentConfig;
	}

	public void setInstrumentConfig(Map<String, Object> instrumentConfig) {
		this.instrumentConfig = instrumentConfig;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public String getReaderId() {
		return readerId;
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

}
