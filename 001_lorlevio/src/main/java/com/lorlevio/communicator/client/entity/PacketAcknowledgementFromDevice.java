/*
 * Carries one device's acknowledgement of a single packet of a file: the device id, the file name
 * and the packet number. Jackson and XStream both use packetAcknowledgementFromDevice as the root
 * name, so the JSON and XML forms share one element name.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName(value = "packetAcknowledgementFromDevice")
@XStreamAlias(value = "packetAcknowledgementFromDevice")
public class PacketAcknowledgementFromDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	private long deviceId;

	private String fileName;

	private int packetNumber;

	/**
	 * Reflection lists every field in short-prefix style, so a field added later shows up here
	 * without any change to this method.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getPacketNumber() {
		return packetNumber;
	}

	public void setPacketNumber(int packetNumber) {
		this.packetNumber = packetNumber;
	}

}
