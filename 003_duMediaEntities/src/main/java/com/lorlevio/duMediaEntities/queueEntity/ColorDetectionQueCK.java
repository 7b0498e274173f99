/*
 * Serializable composite key, embedded in ColorDetectionQueEntity as its id, made of a media id
 * and a media sub type stored by name. Equality, hashing and the string form are all built by
 * reflection over the non-static fields, so a field added later joins the key's identity with no
 * further edits.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Embeddable
public class ColorDetectionQueCK implements Serializable {
	
	private static final long serialVersionUID = -2132835637736445252L;
	
	 private int mediaId;
	 
	 @Enumerated(EnumType.STRING)
	 private MediaSubType mediaSubType;
	 
	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}
	
	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}
	
	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
   
	/** Keys with the same mediaId and mediaSubType are one key, as the persistence context needs. */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	/**
	 * Built from the same two fields as equals, so equal keys hash alike.
	 */
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
