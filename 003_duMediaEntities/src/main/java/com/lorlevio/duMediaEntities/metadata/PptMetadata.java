/*
 * Records the slide count of a presentation as a JPA entity extending MediaTypeMetadata, named
 * pptMetadata in both Jackson and XStream output.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
@JsonRootName(value = "pptMetadata")
@XStreamAlias(value = "pptMetadata")
public class PptMetadata extends MediaTypeMetadata {
	private static final long serialVersionUID = -6762924838739307660L;

	/**
	 * Primitive, so an unset count reads as 0.
	 */
	private int numberOfSlides;

	public int getNumberOfSlides() {
		return numberOfSlides;
	}

	public void setNumberOfSlides(int numberOfSlides) {
		this.numberOfSlides = numberOfSlides;
	}
}
