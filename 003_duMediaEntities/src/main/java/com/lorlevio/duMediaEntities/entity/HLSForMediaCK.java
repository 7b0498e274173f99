/*
 * Composite key that names one HLS record by a media id together with a media sub type, so one
 * media id can have a separate record per sub type. It is embedded into the owning entity's table
 * rather than stored alone.
 */
package com.lorlevio.duMediaEntities.entity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Embeddable
public class HLSForMediaCK implements Serializable {

	private static final long serialVersionUID = 3825782586639978239L;

	private int mediaId;

	/**
	 * Stored as the constant's name, so renaming a constant leaves older rows holding a name that
	 * no longer maps.
	 */
	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	@Override
	public String toString()
	{
		// SIMPLE_STYLE prints values only, comma-separated. A mediaId of 12 prints as 12, a comma,
		// then the sub type name.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}

}
