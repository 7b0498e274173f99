/*
 * Embeddable composite key of a media id and a catalog id, set and read through plain accessors.
 * Both ints default to 0 until set.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Composite key of MediaForCatalogEntity: mediaId and catalogId.
 * JPA requires key classes to be Serializable.
 */
@Embeddable
public class MediaForCatalogCK implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mediaId;

	private int catalogId;

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	@Override
	public String toString() {
		// SIMPLE_STYLE lists only the values in field order, so mediaId 5 and catalogId 2 print as
		// "5,2".
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
