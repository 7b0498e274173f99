/*
 * JPA entity for the ContentAnnotation table: one text note tied to a media item through mediaId,
 * with the maker's id and date; makerName is @Transient and lives only in memory.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * No allocationSize is set, so the JPA default of 50 applies to annotationId_seq, whereas
 * catalogId_seq and mediaid_seq use 1.
 */
@Entity
@Table(name = "ContentAnnotation")
@SequenceGenerator(name = "idSequence", sequenceName = "annotationId_seq")
public class ContentAnnotationEntity implements Serializable
{
	private static final long serialVersionUID = 3622751585710439504L;
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long annotationId;
	/**
	 * A plain int id with no JPA relationship, so nothing in the mapping checks that the media
	 * exists.
	 */
	private int mediaId;
	private String annotationText;
	private int makerId;
	private Date makerDate;
	@Transient
	private String makerName;
	
	public int getMakerId()
	{
		return makerId;
	}

	public void setMakerId(int makerId)
	{
		this.makerId = makerId;
	}

	public String getMakerName()
	{
		return makerName;
	}

	public void setMakerName(String makerName)
	{
		this.makerName = makerName;
	}

	public Date getMakerDate()
	{
		return makerDate;
	}

	public void setMakerDate(Date makerDate)
	{
		this.makerDate = makerDate;
	}

	public long getAnnotationId()
	{
		return annotationId;
	}

	public void setAnnotationId(long annotationId)
	{
		this.annotationId = annotationId;
	}

	public int getMediaId()
	{
		return mediaId;
	}

	public void setMediaId(int mediaId)
	{
		this.mediaId = mediaId;
	}

	public String getAnnotationText()
	{
		return annotationText;
	}

	public void setAnnotationText(String annotationText)
	{
		this.annotationText = annotationText;
	}

	@Override
	public String toString()
	{
		// SIMPLE_STYLE prints values only, comma-separated, makerName included.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
