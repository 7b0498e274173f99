/*
 * Carries the configuration of one physical sensor: its fixed identity fields and a free-form
 * settings map. constructFlattenedMap merges the identity fields into that settings map, giving
 * one flat key-value view. That call needs sensorConfig to be set beforehand, and it changes the
 * map in place.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("sensorConfigForPhysicalSensor")
public class SensorConfigForPhysicalSensor implements Serializable {

	private static final long serialVersionUID = -4032300125826851132L;

	private MessageType messageType;
	private String sensor;
	private int sensorSerialNum;
	private String sensorDescription;
	/**
	 * The same map instance is changed by constructFlattenedMap, so anyone holding it sees the
	 * added keys.
	 */
	private Map<String, Object> sensorConfig;
	private String source;
	private String sensorId;
	/**
	 * A primitive that defaults to 0 when it is absent.
	 */
	private int deviceId;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Puts eight keys into sensorConfig itself and returns that same map, overwriting any settings
	 * with the same names. For example, {threshold=5, sensor=old} becomes 9 entries, with sensor
	 * replaced. A null map throws NullPointerException, and an unmodifiable one throws
	 * UnsupportedOperationException.
	 */
	public Map<String, Object> constructFlattenedMap() {
		// Stores the enum object itself, not its name string.
		sensorConfig.put("messageType", messageType);
		sensorConfig.put("sensor", sensor );
		// The int values are boxed to Integer here.
		sensorConfig.put("sensorSerialNum", sensorSerialNum);
		sensorConfig.put("sensorDescription", sensorDescription);
		sensorConfig.put("source", source);
		sensorConfig.put("sensorId", sensorId);
		sensorConfig.put("deviceId", deviceId);
		// Always true here, whatever the sensor's input said.
		sensorConfig.put("enabled", true);

		return sensorConfig;
	}

}
