/*
 * Embeddable composite key of a media id and a user id, filled through plain setters. Both ints
 * default to 0 until set.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Composite key of MediaForUserEntity: mediaId and userId.
 * JPA requires key classes to be Serializable.
 */
@Embeddable
public class MediaForUserCK implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mediaId;

	private int userId;

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// SIMPLE_STYLE prints the bare values in field order, so mediaId 5 and userId 9 print as
		// "5,9".
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
