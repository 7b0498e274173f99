/*
 * JPA entity for a media item linked to a source media through srcMediaId. It holds names, type,
 * sub type, link kind, quality, relative directory, maker data, creation time and a start and end
 * time. @Table without a name maps it to a table named after the entity, LinkedMediaMetadata. Ids
 * come from linkedMediaId_seq. The source URL, maker name and file size are @Transient, living
 * only in memory, so they are null or 0 on loaded rows until set.
 */
package com.lorlevio.duMediaEntities.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.constants.LinkedType;
import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table
@JsonRootName(value = "linkedMediaMetadata")
@XStreamAlias("linkedMediaMetadata")
@SequenceGenerator(name = "idSequence", sequenceName = "linkedMediaId_seq")
public class LinkedMediaMetadata implements Serializable{

	private static final long serialVersionUID = 824429002798104627L;

	/**
	 * No allocationSize is given, so the JPA default of 50 lets the provider hand out ids from
	 * reserved blocks, and the numbers need not be consecutive.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private int linkedMediaId;

	private String linkedMediaName;
	
	private String userGivenName;

	/**
	 * All four enum columns store constant names, not ordinals. Reordering constants is harmless,
	 * but renaming one strands rows that carry the old name.
	 */
	@Enumerated(EnumType.STRING)
	private MediaType mediaType;

	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;

	@Enumerated(EnumType.STRING)
	private LinkedType linkedType;

	/**
	 * A plain int rather than a mapped relation, so loading this entity never loads the source
	 * media.
	 */
	private int srcMediaId;

	@Enumerated(EnumType.STRING)
	private MediaQuality mediaQuality;

	private String relativeDirPath;

	private int makerId;

	private Date makerDate;

	private Date creationTime;

	/**
	 * startTime and endTime are free text, not dates, so nothing here checks their format or that
	 * the start comes before the end.
	 */
	private String startTime;

	private String endTime;

	@Transient
	private String linkedMediaSourceUrl;

	@Transient
	private String makerName;

	/**
	 * A primitive, so rows loaded from the database report 0 until it is set, which looks the same
	 * as an empty file.
	 */
	@Transient
	private long fileSize;

	public String getUserGivenName() {
		return userGivenName;
	}

	public void setUserGivenName(String userGivenName) {
		this.userGivenName = userGivenName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public int getSrcMediaId() {
		return srcMediaId;
	}

	public void setSrcMediaId(int srcMediaId) {
		this.srcMediaId = srcMediaId;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public Date getMakerDate() {
		return makerDate;
	}

	public void setMakerDate(Date makerDate) {
		this.makerDate = makerDate;
	}

	public String getLinkedMediaSourceUrl() {
		return linkedMediaSourceUrl;
	}

	public void setLinkedMediaSourceUrl(String linkedMediaSourceUrl) {
		this.linkedMediaSourceUrl = linkedMediaSourceUrl;
	}

	public int getLinkedMediaId() {
		return linkedMediaId;
	}

	public void setLinkedMediaId(int linkedMediaId) {
		this.linkedMediaId = linkedMediaId;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public LinkedType getLinkedType() {
		return linkedType;
	}

	public void setLinkedType(LinkedType linkedType) {
		this.linkedType = linkedType;
	}

	public MediaQuality getMediaQuality() {
		return mediaQuality;
	}

	public void setMediaQuality(MediaQuality mediaQuality) {
		this.mediaQuality = mediaQuality;
	}

	public String getLinkedMediaName() {
		return linkedMediaName;
	}

	public void setLinkedMediaName(String linkedMediaName) {
		this.linkedMediaName = linkedMediaName;
	}

	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}
	
	@Override
	public String toString()
	{
		// reflectionToString skips only fields with Java's transient modifier, so the @Transient
		// fields still appear. SIMPLE_STYLE lists values without names, comma-separated.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}

}
