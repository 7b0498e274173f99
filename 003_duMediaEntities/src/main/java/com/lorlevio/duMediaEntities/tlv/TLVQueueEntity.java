package com.lorlevio.duMediaEntities.tlv;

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
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * This entity requires direct call to TLVQueue table
 * @DB_Table : TLVQueue
 * @DB_PK    : tlvQueueId
 * 
 */
@Entity
@Table( name = "TLVQueue" )
@SequenceGenerator( name = "idSequence", sequenceName = "tlvQueueId_seq" )
public class TLVQueueEntity extends QueueEntity {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1282312277540007159L;

	/**
	 * The key is a long from tlvQueueId_seq, unlike the int keys of the other tlv entities.
	 */
	@Id
	@GeneratedValue( generator = "idSequence", strategy = GenerationType.SEQUENCE )
	private long tlvQueueId;
	
	/**
	 * tlvGroupId links to TLVGroupEntity by value only.
	 */
	private int tlvGroupId;
	private int catalogId;
	/**
	 * fps and durationPerFrame are primitive ints. They read 0 when unset, and nothing here checks
	 * their range.
	 */
	private int fps;
	private int durationPerFrame;
	
	/**
	 * The constant name is stored, not its position. Reordering ProcessStatus is harmless, but
	 * renaming a constant leaves existing rows unreadable.
	 */
	@Enumerated( EnumType.STRING )
	private ProcessStatus processStatus;

	private String tlvFileName;
	private String relativeDirPath;
	private int mediaId;
	private int makerId;
	// Application Transients
	@Transient
	private String makerName;
	
	/**
	 * @return the makerId
	 */
	public int getMakerId() {
		return makerId;
	}
	/**
	 * @param makerId the makerId to set
	 */
	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}
	public int getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	// Application Getters, Setters
	
	public String getMakerName() {
		return makerName;
	}
	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}
	
	public int getMediaId() {
		return mediaId;
	}
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
	
	/**
	 * Standard getters and setters
	 */
	
	/**
	 * @return the tlvQueueId
	 */
	public long getTlvQueueId() {
		return tlvQueueId;
	}
	/**
	 * @param tlvQueueId the tlvQueueId to set
	 */
	public void setTlvQueueId(long tlvQueueId) {
		this.tlvQueueId = tlvQueueId;
	}
	/**
	 * @return the tlvGroupId
	 */
	public int getTlvGroupId() {
		return tlvGroupId;
	}
	/**
	 * @param tlvGroupId the tlvGroupId to set
	 */
	public void setTlvGroupId(int tlvGroupId) {
		this.tlvGroupId = tlvGroupId;
	}
	/**
	 * @return the fps
	 */
	public int getFps() {
		return fps;
	}
	/**
	 * @param fps the fps to set
	 */
	public void setFps(int fps) {
		this.fps = fps;
	}
	/**
	 * @return the durationPerFrame
	 */
	public int getDurationPerFrame() {
		return durationPerFrame;
	}
	/**
	 * @param durationPerFrame the durationPerFrame to set
	 */
	public void setDurationPerFrame(int durationPerFrame) {
		this.durationPerFrame = durationPerFrame;
	}
	/**
	 * @return the processStatus
	 */
	public ProcessStatus getProcessStatus() {
		return processStatus;
	}
	/**
	 * @param processStatus the processStatus to set
	 */
	public void setProcessStatus(ProcessStatus processStatus) {
		this.processStatus = processStatus;
	}
	/**
	 * @return the tlvFileName
	 */
	public String getTlvFileName() {
		return tlvFileName;
	}
	/**
	 * @param tlvFileName the tlvFileName to set
	 */
	public void setTlvFileName(String tlvFileName) {
		this.tlvFileName = tlvFileName;
	}

	/**
	 * @return the relativeDirPath
	 */
	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	/**
	 * @param relativeDirPath the relativeDirPath to set
	 */
	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}	
	
	/**
	 * SIMPLE_STYLE prints values only, with no field names or class name. Fields from the
	 * superclasses and the JPA-transient makerName are included, so the output is read by
	 * position.
	 */
	@Override
	public String toString( ) {
		return ToStringBuilder.reflectionToString( this, ToStringStyle.SIMPLE_STYLE );
	}
}
