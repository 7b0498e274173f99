/*
 * Maps one row of MediaAnalyzeQueue describing a media file to analyze: the media id, the physical
 * file name and relative directory, the media type and sub type, and an analysis status. The same
 * row also keeps two flags, addDetailsToSolr and proxyCreationRequired, plus a proxy queue
 * population status and time. On a new instance these start as false, false, null and null. The
 * key is drawn from mediaAnalyzeQueueId_seq on insert, and every enum is stored by constant name.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="MediaAnalyzeQueue")
@SequenceGenerator(name="idSequence",sequenceName="mediaAnalyzeQueueId_seq")
public class MediaAnalyzeQueueEntity extends QueueEntity {
	
	private static final long serialVersionUID = -6284551981102583344L;
	
	/**
	 * Zero until the provider assigns a sequence value at insert.
	 */
	@Id
	@GeneratedValue(generator="idSequence",strategy=GenerationType.SEQUENCE)
	private long mediaAnalyzeQueueId;
	
	private int mediaId;
	
	private String physicalFileName;
	
	@Enumerated(EnumType.STRING)
	private MediaType mediaType;
	
	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;
	
	private String fileRelativeDirPath;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus mediaAnalyzeStatus;
	
	/**
	 * A primitive boolean, so a new instance starts false and the field never holds null.
	 */
	private boolean addDetailsToSolr;
	
	private boolean proxyCreationRequired;
	
	/**
	 * Separate from mediaAnalyzeStatus; each status is set through its own setter, and nothing
	 * here keeps the two in step.
	 */
	@Enumerated(EnumType.STRING)
	private ProcessStatus proxyQueuePopulationStatus;
	
	/**
	 * The getter and setter hand over the same Date reference, so changing the returned object
	 * changes this entity's value too.
	 */
	private Date proxyQueuePopulatedTime;
	 
	 

	public ProcessStatus getProxyQueuePopulationStatus() {
		return proxyQueuePopulationStatus;
	}


	public void setProxyQueuePopulationStatus(ProcessStatus proxyQueuePopulationStatus) {
		this.proxyQueuePopulationStatus = proxyQueuePopulationStatus;
	}


	public Date getProxyQueuePopulatedTime() {
		return proxyQueuePopulatedTime;
	}


	public void setProxyQueuePopulatedTime(Date proxyQueuePopulatedTime) {
		this.proxyQueuePopulatedTime = proxyQueuePopulatedTime;
	}


	public MediaType getMediaType() {
		return mediaType;
	}


	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}


	public long getMediaAnalyzeQueueId() {
		return mediaAnalyzeQueueId;
	}


	public void setMediaAnalyzeQueueId(long mediaAnalyzeQueueId) {
		this.mediaAnalyzeQueueId = mediaAnalyzeQueueId;
	}


	public String getPhysicalFileName() {
		return physicalFileName;
	}


	public void setPhysicalFileName(String physicalFileName) {
		this.physicalFileName = physicalFileName;
	}


	public String getFileRelativeDirPath() {
		return fileRelativeDirPath;
	}


	public void setFileRelativeDirPath(String fileRelativeDirPath) {
		this.fileRelativeDirPath = fileRelativeDirPath;
	}
	
	
	

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}


	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}


	public boolean isAddDetailsToSolr() {
		return addDetailsToSolr;
	}

	public void setAddDetailsToSolr(boolean addDetailsToSolr) {
		this.addDetailsToSolr = addDetailsToSolr;
	}

	public boolean isProxyCreationRequired() {
		return proxyCreationRequired;
	}

	public void setProxyCreationRequired(boolean proxyCreationRequired) {
		this.proxyCreationRequired = proxyCreationRequired;
	}

	public int getMediaId() {
		return mediaId;
	}


	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}


	public ProcessStatus getMediaAnalyzeStatus() {
		return mediaAnalyzeStatus;
	}


	public void setMediaAnalyzeStatus(ProcessStatus mediaAnalyzeStatus) {
		this.mediaAnalyzeStatus = mediaAnalyzeStatus;
	}

	
}
