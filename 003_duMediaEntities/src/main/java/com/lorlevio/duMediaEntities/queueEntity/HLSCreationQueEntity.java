/*
 * Maps one row of HLSCreationQue, keyed by the embedded HLSCreationQueCK of media id and sub type.
 * A row holds the media type, the physical file name, the source's relative directory and a
 * creation status. The key is not generated, so it is set before the entity is persisted, and only
 * one row can exist per key. All three enum fields are stored by constant name.
 */
package com.lorlevio.duMediaEntities.queueEntity;

import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "HLSCreationQue")
public class HLSCreationQueEntity extends QueueEntity {

	private static final long serialVersionUID = 3471482069609341180L;

	@Id
	private HLSCreationQueCK hlsCreationQueCK;

	@Enumerated(EnumType.STRING)
	private MediaType mediaType;

	/**
	 * Kept apart from srcRelativeDirPath; no path is assembled here.
	 */
	private String physicalFileName;

	private String srcRelativeDirPath;

	@Enumerated(EnumType.STRING)
	private ProcessStatus hlsCreationStatus;

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public HLSCreationQueCK getHlsCreationQueCK() {
		return hlsCreationQueCK;
	}

	public void setHlsCreationQueCK(HLSCreationQueCK hlsCreationQueCK) {
		this.hlsCreationQueCK = hlsCreationQueCK;
	}

	public String getPhysicalFileName() {
		return physicalFileName;
	}

	public void setPhysicalFileName(String physicalFileName) {
		this.physicalFileName = physicalFileName;
	}

	public String getSrcRelativeDirPath() {
		return srcRelativeDirPath;
	}

	public void setSrcRelativeDirPath(String srcRelativeDirPath) {
		this.srcRelativeDirPath = srcRelativeDirPath;
	}

	public ProcessStatus getHlsCreationStatus() {
		return hlsCreationStatus;
	}

	public void setHlsCreationStatus(ProcessStatus hlsCreationStatus) {
		this.hlsCreationStatus = hlsCreationStatus;
	}

	/**
	 * Values only, in field order, with the key printed through its own comma-separated toString.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SIMPLE_STYLE);
	}

}
