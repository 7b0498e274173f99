/*
 * Maps one row of the ThumbnailCreationQueue table. Each row is a job naming a media id, the
 * file's name and relative directory, its media type and subtype, the thumbnail creation status
 * and a boolean flag. The class extends QueueEntity for the shared queue columns, and its id comes
 * from thumbnailCreationQueueId_seq on persist, using the default allocation size.
 */
package com.lorlevio.duMediaEntities.queueEntity;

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
@Table(name = "ThumbnailCreationQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "thumbnailCreationQueueId_seq")
public class ThumbnailCreationQueueEntity extends QueueEntity{

	private static final long serialVersionUID = 536855526542523295L;

	/**
	 * Stays zero until the provider assigns the next sequence value on insert.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long thumbnailCreationQueueId;
	
	private int mediaId;
	
	private String physicalFileName;
	
	/**
	 * Stored by constant name, so enum constants can be reordered but not renamed without breaking
	 * stored rows. The same applies to the other enum fields in this class.
	 */
	@Enumerated(EnumType.STRING)
	private MediaType mediaType;

	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;
	
	private String fileRelativeDirPath;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus thumbnailCreationStatus;
	/**
	 * This is a primitive boolean, so a job created without setting it carries false.
	 */
	private boolean addDetailsToSolr;

	public MediaType getMediaType(){
		return mediaType;
	}

	public void	setMediaType(MediaType	mediaType){
		this.mediaType	=	mediaType;
	}

	public long getThumbnailCreationQueueId() {
		return thumbnailCreationQueueId;
	}

	public void setThumbnailCreationQueueId(long thumbnailCreationQueueId) {
		this.thumbnailCreationQueueId = thumbnailCreationQueueId;
	}

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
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

	public boolean isAddDetailsToSolr() {
		return addDetailsToSolr;
	}

	public void setAddDetailsToSolr(boolean addDetailsToSolr) {
		this.addDetailsToSolr = addDetailsToSolr;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public ProcessStatus getThumbnailCreationStatus() {
		return thumbnailCreationStatus;
	}

	public void setThumbnailCreationStatus(ProcessStatus thumbnailCreationStatus) {
		this.thumbnailCreationStatus = thumbnailCreationStatus;
	}

	/**
	 * Reflects over all non-static fields, inherited ones included, and produces
	 * ClassName[field=value,...].
	 */
	@Override
	public String
	toString(){
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
