/*
 * Stores one file name for an archive as a JPA entity extending MediaTypeMetadata, named
 * zipMetadata for Jackson and XStream.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
@JsonRootName(value = "zipMetadata")
@XStreamAlias(value = "zipMetadata")
public class ZipMetadata extends MediaTypeMetadata {

	private static final long serialVersionUID = -7444532207906414946L;

	/**
	 * Mapped to a column by default, and null until set.
	 */
	private String masterFileNameForZIP;

	public String getMasterFileNameForZIP() {
		return masterFileNameForZIP;
	}

	public void setMasterFileNameForZIP(String masterFileNameForZIP) {
		this.masterFileNameForZIP = masterFileNameForZIP;
	}
}
