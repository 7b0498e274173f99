/*
 * Maps one row of the PptToWmvConversionQue table as a JPA entity. Each row is a queued job that
 * names a source media item and its file location, the WMV file name to produce, a linked proxy
 * queue id and the job's status. Unlike the other queue entities, it implements Serializable
 * itself and holds its own queued, processed and retry timestamps and retry counter instead of
 * inheriting them. The persistence provider fills the id from a sequence on insert. Every other
 * field is set through plain setters that do no checking.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.constants.ProcessStatus;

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

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The generator name idSequence is bound here to the pptToWmvConversionQueId_seq database
 * sequence. No allocationSize is given, so the JPA default of 50 applies: the provider may reserve
 * ids in blocks, and stored ids need not be consecutive.
 */
@Entity
@Table(name = "PptToWmvConversionQue")
@SequenceGenerator(name ="idSequence", sequenceName = "pptToWmvConversionQueId_seq")
public class PptToWmvConversionQueEntity implements Serializable{

	private static final long serialVersionUID = -7451192862127572919L;
	
	/**
	 * The provider assigns this when the entity is persisted; because it is a primitive long, it
	 * reads 0 before then.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long pptToWmvConversionQueId;
	
	private int sourceMediaId;
	
	private String srcPhysicalFileName;
    
    private String srcRelativeDirPath;
    
    /**
     * Stored as the constant's name, so reordering MediaSubType does no harm, but renaming a
     * constant leaves existing rows holding a name that no longer maps. The same holds for the
     * other enum fields below.
     */
    @Enumerated(EnumType.STRING)
    private MediaSubType mediaSubType;
    
    @Enumerated(EnumType.STRING)
    private MediaType mediaType;
    
    @Enumerated(EnumType.STRING)
    private MediaQuality proxy;
	
	private String wmvFileName;
	
	private int proxyQueueId;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus wmvCreationStatus;
	
	private Date queuedTime;
	
	private Date processedTime;
	
	/**
	 * Because this is a primitive, a new job starts at 0 retries; nothing in this class increments
	 * it, so callers must set it.
	 */
	private int numberOfRetries;
	
	private Date nextRetryTime;
	
	

	public long getPptToWmvConversionQueId() {
		return pptToWmvConversionQueId;
	}

	public void setPptToWmvConversionQueId(long pptToWmvConversionQueId) {
		this.pptToWmvConversionQueId = pptToWmvConversionQueId;
	}

	public int getSourceMediaId() {
		return sourceMediaId;
	}

	public void setSourceMediaId(int sourceMediaId) {
		this.sourceMediaId = sourceMediaId;
	}

	public String getSrcPhysicalFileName() {
		return srcPhysicalFileName;
	}

	public void setSrcPhysicalFileName(String srcPhysicalFileName) {
		this.srcPhysicalFileName = srcPhysicalFileName;
	}

	public String getSrcRelativeDirPath() {
		return srcRelativeDirPath;
	}

	public void setSrcRelativeDirPath(String srcRelativeDirPath) {
		this.srcRelativeDirPath = srcRelativeDirPath;
	}

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public MediaQuality getProxy() {
		return proxy;
	}

	public void setProxy(MediaQuality proxy) {
		this.proxy = proxy;
	}

	public String getWmvFileName() {
		return wmvFileName;
	}

	public void setWmvFileName(String wmvFileName) {
		this.wmvFileName = wmvFileName;
	}

	public int getProxyQueueId() {
		return proxyQueueId;
	}

	public void setProxyQueueId(int proxyQueueId) {
		this.proxyQueueId = proxyQueueId;
	}

	public ProcessStatus getWmvCreationStatus() {
		return wmvCreationStatus;
	}

	public void setWmvCreationStatus(ProcessStatus wmvCreationStatus) {
		this.wmvCreationStatus = wmvCreationStatus;
	}

	public Date getQueuedTime() {
		return queuedTime;
	}

	public void setQueuedTime(Date queuedTime) {
		this.queuedTime = queuedTime;
	}

	public Date getProcessedTime() {
		return processedTime;
	}

	public void setProcessedTime(Date processedTime) {
		this.processedTime = processedTime;
	}

	public int getNumberOfRetries() {
		return numberOfRetries;
	}

	public void setNumberOfRetries(int numberOfRetries) {
		this.numberOfRetries = numberOfRetries;
	}

	public Date getNextRetryTime() {
		return nextRetryTime;
	}

	public void setNextRetryTime(Date nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}

	/**
	 * Built by reflection over every non-static field, inherited ones included, in the form
	 * ClassName[field=value,...]. A newly added field therefore shows up in the output without any
	 * change here.
	 */
	@Override
	public String
	toString(){
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
