package com.lorlevio.duMediaEntities.fileUpload;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Composite key of FilePacketsEntity: the fileIdentifier of its FileStitchingQueEntity and the
 * packetNumber.
 * JPA requires key classes to be Serializable.
 */
@Embeddable
public class FilePacketsCK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileIdentifier;

	private int packetNumber;

	public String getFileIdentifier() {
		return fileIdentifier;
	}

	public void setFileIdentifier(String fileIdentifier) {
		this.fileIdentifier = fileIdentifier;
	}

	public int getPacketNumber() {
		return packetNumber;
	}

	public void setPacketNumber(int packetNumber) {
		this.packetNumber = packetNumber;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
