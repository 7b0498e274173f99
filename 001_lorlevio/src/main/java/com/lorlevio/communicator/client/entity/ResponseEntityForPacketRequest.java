/*
 * Describes one downloadable packet of a file. It holds the file name and checksum, this packet's
 * number, the total packet count, the packet checksum, a proxy and the packet download URL.
 * Jackson and XStream share the root name. Every value, counts included, is a String, so nothing
 * here parses, range-checks or relates them.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName(value = "responseEntityForPacketRequest")
@XStreamAlias(value = "responseEntityForPacketRequest")
public class ResponseEntityForPacketRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String fileCheckSum;
	/**
	 * Stored as text, so a caller comparing packetNumber with numberOfPackets must parse both
	 * first, and a non-numeric value passes through here unchecked.
	 */
	private String packetNumber;
	private String numberOfPackets;
	private String packetCheckSum;
	/**
	 * Kept as plain text, and no format is enforced here.
	 */
	private String proxy;
	private String packetDownloadUrl;

	/**
	 * Unlike ShipmentDataEntity, this prints all seven fields, checksums and URL included.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public String getFileCheckSum() {
		return fileCheckSum;
	}

	public void setFileCheckSum(String fileCheckSum) {
		this.fileCheckSum = fileCheckSum;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNumberOfPackets() {
		return numberOfPackets;
	}

	public void setNumberOfPackets(String numberOfPackets) {
		this.numberOfPackets = numberOfPackets;
	}

	public String getPacketCheckSum() {
		return packetCheckSum;
	}

	public void setPacketCheckSum(String packetCheckSum) {
		this.packetCheckSum = packetCheckSum;
	}

	public String getPacketNumber() {
		return packetNumber;
	}

	public void setPacketNumber(String packetNumber) {
		this.packetNumber = packetNumber;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getPacketDownloadUrl() {
		return packetDownloadUrl;
	}

	public void setPacketDownloadUrl(String packetDownloadUrl) {
		this.packetDownloadUrl = packetDownloadUrl;
	}

}
