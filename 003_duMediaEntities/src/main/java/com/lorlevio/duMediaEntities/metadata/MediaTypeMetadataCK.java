/*
 * Pairs a media id with a media subtype in one embeddable, serializable value whose two fields an
 * owning entity can map into its own table columns.
 */
package com.lorlevio.duMediaEntities.metadata;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Embeddable
public class MediaTypeMetadataCK implements Serializable {
	private static final long serialVersionUID = -7129597242832586821L;
	
	private int mediaId;
	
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

	/**
	 * SIMPLE_STYLE prints only field values joined by commas, with no class or field names; for
	 * example, mediaId 7 with no subtype gives 7,<null>.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
