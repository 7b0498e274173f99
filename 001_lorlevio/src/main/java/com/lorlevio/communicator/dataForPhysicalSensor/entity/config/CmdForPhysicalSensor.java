/*
 * Holds one command in the form in which it is published to MqSensorCommandShipper: message type,
 * target sensor and serial number, instrument name, command text and a free-form value map.
 * CmdParser.processCmd fills it field by field from a CmdShipmentEntity, and Jackson uses
 * cmdForPhysicalSensor as its root name.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("cmdForPhysicalSensor")
public class CmdForPhysicalSensor implements Serializable {

	private MessageType messageType;
	private String sensor;
	private int sensorSerialNum;
	private String instrumentName;
	private String command;
	/**
	 * The setter stores the map reference as given, so the map CmdParser passes is the same object
	 * that its CmdShipmentEntity holds.
	 */
	private Map<String, Object> value;

	@Override
	public String toString() {
		// Multi-line reflection output prints every field, including the value map.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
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

	public String getInstrumentName() {
		return instrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Map<String, Object> getValue() {
		return value;
	}

	public void setValue(Map<String, Object> value) {
		this.value = value;
	}

}
