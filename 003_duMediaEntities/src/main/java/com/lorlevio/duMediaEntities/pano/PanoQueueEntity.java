/*
 * Describes one queued pano job as a JPA entity in the PanoQueue table, extending QueueEntity. It
 * ties a pano group, a catalog and a media id to a target proxy quality, a process status, and the
 * file and directory the job works on. Of the fields declared here, only makerName is not stored.
 */
package com.lorlevio.duMediaEntities.pano;

import com.lorlevio.duMediaEntities.constants.MediaQuality;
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

@Entity
@Table(name = "PanoQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "panoQueueId_seq")
public class PanoQueueEntity extends QueueEntity {

	private static final long serialVersionUID = 7051757280046078971L;

	/**
	 * A long id drawn from panoQueueId_seq on insert, unlike the int ids of the group and media
	 * rows.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long panoQueueId;

	/**
	 * These reference ids are plain ints without JPA relations, so the rows they point to are not
	 * loaded with the queue entry; unset values read as 0.
	 */
	private int panoGroupId;
	private int catalogId;

	/**
	 * Both enums here are saved by constant name, so stored values keep their meaning even if
	 * constant order changes.
	 */
	@Enumerated(EnumType.STRING)
	private MediaQuality targetProxy;

	@Enumerated(EnumType.STRING)
	private ProcessStatus processStatus;

	// complete local path to physical file
	// i.e. /public/drop/_encoded_/71/3C/pano/15_Launch.jpg
	private String panoFileName;

	private int mediaId;
	/**
	 * A stored relative path, kept apart from the full path held in panoFileName.
	 */
	private String relativeDirPath;

	private int makerId;

	/**
	 * Not a column, and filled only when set on this instance.
	 */
	@Transient
	private String makerName;

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public long getPanoQueueId() {
		return panoQueueId;
	}

	public void setPanoQueueId(long panoQueueId) {
		this.panoQueueId = panoQueueId;
	}

	public int getPanoGroupId() {
		return panoGroupId;
	}

	public void setPanoGroupId(int panoGroupId) {
		this.panoGroupId = panoGroupId;
	}

	public MediaQuality getTargetProxy() {
		return targetProxy;
	}

	public void setTargetProxy(MediaQuality targetProxy) {
		this.targetProxy = targetProxy;
	}

	public ProcessStatus getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(ProcessStatus processStatus) {
		this.processStatus = processStatus;
	}

	public String getPanoFileName() {
		return panoFileName;
	}

	public void setPanoFileName(String panoFileName) {
		this.panoFileName = panoFileName;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	/**
	 * SIMPLE_STYLE prints bare comma-separated values without class or field names, including
	 * those reflection reaches in QueueEntity; for example, a null makerName shows as <null>.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SIMPLE_STYLE);
	}
}
