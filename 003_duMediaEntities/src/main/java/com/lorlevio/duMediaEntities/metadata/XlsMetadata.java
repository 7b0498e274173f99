/*
 * Records the sheet count of a workbook as a JPA entity extending MediaTypeMetadata, serialized as
 * xlsMetadata by Jackson and XStream.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
@JsonRootName(value = "xlsMetadata")
@XStreamAlias(value = "xlsMetadata")
public class XlsMetadata extends MediaTypeMetadata {
	
	private static final long serialVersionUID = 8458735350942565589L;
	
	/**
	 * Primitive, so an unset count reads as 0.
	 */
	private int numberOfSheets;
	public int getNumberOfSheets() {
		return numberOfSheets;
	}
	public void setNumberOfSheets(int numberOfSheets) {
		this.numberOfSheets = numberOfSheets;
	}
}
