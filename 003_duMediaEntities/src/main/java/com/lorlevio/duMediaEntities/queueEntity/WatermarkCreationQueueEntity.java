/*
 * Maps one row of the WatermarkCreationQueue table. Each row is a job naming a media id and
 * subtype, the proxy quality, the watermark file name, its text and relative directory, a linked
 * media id, a maker id and the creation status. The class extends QueueEntity for the shared queue
 * columns. Unlike the other queue entities, it has no media type field and fixes the sequence
 * allocation size at 1.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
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
@Table(name="WatermarkCreationQueue")
@SequenceGenerator(name="idSequence", sequenceName = "watermarkCreationQueueId_seq", allocationSize = 1)
public class WatermarkCreationQueueEntity extends QueueEntity{

	private static final long serialVersionUID = -6981098388990856330L;

	/**
	 * JPA providers build entities through a no-arg constructor when loading rows, so this
	 * constructor must stay if any other constructors are added.
	 */
	public WatermarkCreationQueueEntity() {
		super();
	}
	 
	/**
	 * Stays zero until it is assigned from the sequence on persist.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="idSequence")
	private long watermarkCreationQueueId;
	
	private int mediaId;
	
	/**
	 * Stored by name, so renaming a MediaSubType or MediaQuality constant strands rows that hold
	 * the old name.
	 */
	@Enumerated(EnumType.STRING)
    private MediaSubType mediaSubType;
	@Enumerated(EnumType.STRING)
	private MediaQuality proxy;
	
	private String watermarkFileName;
    
    private String watermarkText;
    
    private String relativeDirPath;
    
    /**
     * The primitive int fields here default to 0 when not set, and that 0 is what gets persisted.
     */
    private int linkedMediaId;
    
    private int makerId;
    
    @Enumerated(EnumType.STRING)
	private ProcessStatus watermarkCreationStatus;
    
    /**
     * Reflects over every non-static field, inherited ones included, in ClassName[field=value,...]
     * form, so adding a field changes the output automatically.
     */
    @Override
    public String
	toString(){
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
    
    public int getLinkedMediaId() {
		return linkedMediaId;
	}

	public void setLinkedMediaId(int linkedMediaId) {
		this.linkedMediaId = linkedMediaId;
	}

	public MediaQuality getProxy() {
		return proxy;
	}

	public void setProxy(MediaQuality proxy) {
		this.proxy = proxy;
	}

	public String getWatermarkText() {
		return watermarkText;
	}

	public void setWatermarkText(String watermarkText) {
		this.watermarkText = watermarkText;
	}

	public long getWatermarkCreationQueueId() {
		return watermarkCreationQueueId;
	}

	public void setWatermarkCreationQueueId(long watermarkCreationQueueId) {
		this.watermarkCreationQueueId = watermarkCreationQueueId;
	}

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

	public String getWatermarkFileName() {
		return watermarkFileName;
	}

	public void setWatermarkFileName(String watermarkFileName) {
		this.watermarkFileName = watermarkFileName;
	}

	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public ProcessStatus getWatermarkCreationStatus() {
		return watermarkCreationStatus;
	}

	public void setWatermarkCreationStatus(ProcessStatus watermarkCreationStatus) {
		this.watermarkCreationStatus = watermarkCreationStatus;
	}
}
