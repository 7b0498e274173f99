/*
 * Serializable composite key for ContentDeletionQueEntity, pairing a media id with a media sub
 * type written by constant name. equals and hashCode come from reflection over both instance
 * fields, so two keys match only when both values match, and the static serialVersionUID takes no
 * part.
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
public class ContentDeletionQueCK implements Serializable {
	
	private static final long serialVersionUID = -6275782666818229946L;
	
	private int mediaId;
	
	 /**
	  * Saved by name, so renaming a MediaSubType constant stops rows written under the old name
	  * from mapping back.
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
	
	/** Keys with the same mediaId and mediaSubType are one key, as the persistence context needs. */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}

	
	 
}
