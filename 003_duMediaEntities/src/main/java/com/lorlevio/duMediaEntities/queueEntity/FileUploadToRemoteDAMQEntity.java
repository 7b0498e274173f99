/*
 * Maps a row of FileUploadToRemoteDAMQ describing one file to upload: its name, directory path,
 * media id and an upload status kept by constant name. The key uses GenerationType.AUTO together
 * with the idSequence generator, so the persistence provider decides how values are produced and
 * may draw them from fileUploadToRemoteDAMQId_seq. Beyond that the class holds data through
 * getters and setters.
 */
package com.lorlevio.duMediaEntities.queueEntity;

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
@Table(name="FileUploadToRemoteDAMQ")
@SequenceGenerator(name="idSequence",sequenceName="fileUploadToRemoteDAMQId_seq")
public class FileUploadToRemoteDAMQEntity extends QueueEntity{
	
	private static final long serialVersionUID = 3340608819278045029L;
	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO,generator="idSequence")
	private long fileUploadToRemoteDAMQId;

	
	/**
	 * Prints each field, inherited ones included, on its own line as name=value, bracketed by the
	 * class name and identity hash.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.MULTI_LINE_STYLE);
	}


	/**
	 * fileName and dirPath are kept apart; nothing here joins them into a full path.
	 */
	private	String fileName;
	private String dirPath;
	
	private int mediaId;
	
	@Enumerated(EnumType.STRING)
	private ProcessStatus fileUploadStatus;

	public int getMediaId() {
		return mediaId;
	}


	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}


	public long getFileUploadToRemoteDAMQId() {
		return fileUploadToRemoteDAMQId;
	}

	public void setFileUploadToRemoteDAMQId(long fileUploadToRemoteDAMQId) {
		this.fileUploadToRemoteDAMQId = fileUploadToRemoteDAMQId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public ProcessStatus getFileUploadStatus() {
		return fileUploadStatus;
	}

	public void setFileUploadStatus(ProcessStatus fileUploadStatus) {
		this.fileUploadStatus = fileUploadStatus;
	}
	
	
	
	

}
