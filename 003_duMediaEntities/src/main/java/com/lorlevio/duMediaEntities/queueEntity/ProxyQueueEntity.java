/*
 * Maps one row of the ProxyQueue table. Each row is a job describing a source media item and where
 * its file sits, the wanted proxy quality, the output proxy file name, a linked media id and the
 * proxy creation status. Shared queue columns come from QueueEntity, which this class extends, so
 * only the job-specific columns are declared here. The id is filled from a sequence on persist,
 * and all other fields are plain values set by callers.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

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

@Entity
@Table(name = "ProxyQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "proxyQueueId_seq")
public class ProxyQueueEntity extends QueueEntity{

	private static final long serialVersionUID = -2998360979904423987L;
	
	/**
	 * Stays zero until the provider assigns a sequence value at persist time.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long proxyQueueId;
	
	private int sourceMediaId;
    
    private String srcPhysicalFileName;
    
    private String srcRelativeDirPath;
    
    @Enumerated(EnumType.STRING)
    private MediaSubType mediaSubType;
	
	@Enumerated(EnumType.STRING)
    private MediaType mediaType;
    
    /**
     * Every enum column in this class is stored by constant name, so renaming a MediaSubType,
     * MediaType, MediaQuality or ProcessStatus constant strands existing rows that hold the old
     * name.
     */
    @Enumerated(EnumType.STRING)
	private MediaQuality proxy;
	
	private String proxyFileName;
    
    /**
     * This is a primitive int, so a link that was never set reads and persists as 0.
     */
    private int linkedMediaId;
    
    @Enumerated(EnumType.STRING)
	private ProcessStatus proxyCreationStatus;
    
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

    public long getProxyQueueId() {
		return proxyQueueId;
	}

	public void setProxyQueueId(long proxyQueueId) {
		this.proxyQueueId = proxyQueueId;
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

	public MediaQuality getProxy() {
		return proxy;
	}

	public void setProxy(MediaQuality proxy) {
		this.proxy = proxy;
	}

	public int getSourceMediaId() {
		return sourceMediaId;
	}

	public void setSourceMediaId(int sourceMediaId) {
		this.sourceMediaId = sourceMediaId;
	}

	public String getProxyFileName() {
		return proxyFileName;
	}

	public void setProxyFileName(String proxyFileName) {
		this.proxyFileName = proxyFileName;
	}

	public ProcessStatus getProxyCreationStatus() {
		return proxyCreationStatus;
	}

	public void setProxyCreationStatus(ProcessStatus proxyCreationStatus) {
		this.proxyCreationStatus = proxyCreationStatus;
	}

	/**
	 * SIMPLE_STYLE prints only the field values, comma separated, with no class or field names.
	 * This differs from the ClassName[field=value] form used by the other queue entities, and the
	 * values come from reflection over all non-static fields, inherited ones included.
	 */
	@Override
    public String
	toString(){
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
