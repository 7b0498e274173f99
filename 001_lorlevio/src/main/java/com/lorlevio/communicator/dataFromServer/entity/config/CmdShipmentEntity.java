/*
 * Holds one command as it arrives from the server and as CmdParser.processCmd reads it: message
 * type, sensor and serial number, instrument name, command text and a value map. CmdParser parses
 * it from JSON, overwrites its target fields when it fans a delete out to instruments, and copies
 * its fields into CmdForPhysicalSensor. Jackson and XStream both name its root cmdShipmentEntity.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.constants.MessageType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

@XStreamAlias("cmdShipmentEntity")
@JsonRootName("cmdShipmentEntity")
public class CmdShipmentEntity implements Serializable {

	private MessageType messageType;
	private String sensor;
	private int sensorSerialNum;
	private String instrumentName;
	private String command;
	/**
	 * Free-form command arguments; deletePersonAndSendCmdToSensor reads its fileName and category
	 * keys and replaces it with a HashMap copy.
	 */
	private Map<String, Object> value;

	/**
	 * The no-argument constructor lets the JSON and XML mappers create instances before filling
	 * the fields.
	 */
	public CmdShipmentEntity() { }

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("messageType", messageType)
				.append("sensor", sensor)
				.append("sensorSerialNum", sensorSerialNum)
				.append("instrumentName", instrumentName)
				.append("command", command)
				.append("value", value)
				.toString();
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
