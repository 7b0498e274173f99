/*
 * JPA entity for table HLSForMedia, one row per media id and sub type pair from the embedded
 * HLSForMediaCK key. It records where the master M3U8 playlist file lives and when the row was
 * created. Nothing generates the key, so callers must fill both parts before saving.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name="HLSForMedia")
public class HLSForMediaEntity implements Serializable {

	private static final long serialVersionUID = -519122883999538229L;

	/**
	 * The whole embedded key is the identity, so finding a row needs both mediaId and
	 * mediaSubType.
	 */
	@Id
	private HLSForMediaCK hlsForMediaCK;

	private String masterM3U8FilePath;

	private Date creationTime;

	public HLSForMediaCK getHlsForMediaCK() {
		return hlsForMediaCK;
	}

	public void setHlsForMediaCK(HLSForMediaCK hlsForMediaCK) {
		this.hlsForMediaCK = hlsForMediaCK;
	}

	public String getMasterM3U8FilePath() {
		return masterM3U8FilePath;
	}

	public void setMasterM3U8FilePath(String masterM3U8FilePath) {
		this.masterM3U8FilePath = masterM3U8FilePath;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}

	@Override
	public String toString()
	{
		// The key field is printed through HLSForMediaCK's own toString, so its values appear
		// nested among this entity's values.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}

}
