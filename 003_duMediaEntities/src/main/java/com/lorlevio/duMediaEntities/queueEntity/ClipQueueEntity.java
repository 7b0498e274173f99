/*
 * Maps one clip job row to a table named after the entity class, since @Table gives no name. A row
 * holds the media, a linked media id, a sub type, a proxy quality, start and end times kept as
 * strings, an output clip file name and a status. The key is drawn from clipQueueId_seq on insert.
 * Unlike the other queue entities here, none of its enum fields carries @Enumerated, so JPA stores
 * them by ordinal.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaQuality;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table
@SequenceGenerator(name="idSequence",sequenceName="clipQueueId_seq")
public class ClipQueueEntity  extends QueueEntity{
	
	private static final long serialVersionUID = 6329598317197931161L;

	@Id
	@GeneratedValue(generator="idSequence",strategy=GenerationType.SEQUENCE)
	private long clipQueueId;

	private int linkedMediaId;
	
	/**
	 * Stored as its ordinal, so inserting or reordering MediaSubType constants changes which
	 * constant existing rows read back as; proxy and processStatus behave the same way.
	 */
	private MediaSubType mediaSubType;
	
	private MediaQuality proxy;
	
	
	
	public MediaQuality getProxy() {
		return proxy;
	}

	public void setProxy(MediaQuality proxy) {
		this.proxy = proxy;
	}

	public long getClipQueueId() {
		return clipQueueId;
	}

	public void setClipQueueId(long clipQueueId) {
		this.clipQueueId = clipQueueId;
	}

	public int getLinkedMediaId() {
		return linkedMediaId;
	}

	public void setLinkedMediaId(int linkedMediaId) {
		this.linkedMediaId = linkedMediaId;
	}

 

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	private int mediaId;
	/**
	 * Kept as free-form text; nothing here parses it or checks it against endTime.
	 */
	private String startTime;
	private String endTime;
	private ProcessStatus processStatus;		
	private String clipFileName;		
	
	

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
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

	public ProcessStatus getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(ProcessStatus processStatus) {
		this.processStatus = processStatus;
	}

	public String getClipFileName() {
		return clipFileName;
	}

	public void setClipFileName(String clipFileName) {
		this.clipFileName = clipFileName;
	}

	/**
	 * Only values appear, in field order, without names.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SIMPLE_STYLE);
	}
	

}
