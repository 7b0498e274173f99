/*
 * Serializable composite key for HLSCreationQueEntity, made of a media id and a media sub type.
 * Its toString prints the two values, comma-separated, without class or field names.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Embeddable
public class HLSCreationQueCK implements Serializable {


	private static final long serialVersionUID = 3711168002081356744L;

	private int mediaId;

	/**
	 * Stored as the constant's name, not its ordinal.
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
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SIMPLE_STYLE);
	}
}
