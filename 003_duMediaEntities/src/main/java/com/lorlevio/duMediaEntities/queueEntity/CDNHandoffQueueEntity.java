/*
 * Persists one row of the CDNHandoffQueue table for each file to hand off. A row holds the device,
 * the file's id, its relative directory and download URL, the recipient user and an invitation id,
 * plus a status for that row. Its key comes from the cdnHandoffQueueId_seq database sequence when
 * the provider inserts the row. The status enum is written by name. The class only carries data
 * through plain getters and setters, with no checks or derived values.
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
@Table(name = "CDNHandoffQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "cdnHandoffQueueId_seq")
public class CDNHandoffQueueEntity extends QueueEntity
{

	private static final long serialVersionUID = 7449621909140684878L;

	/**
	 * Assigned from the sequence on insert; until then a new instance holds 0, the long default.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long cdnHandoffQueueId;

	private long deviceId;
	private String fileId;
	private String fileRelativeDirPath;
	private String fileDownloadUrl;
	private int recipientUserId;
	private long invitationId;

	/**
	 * Stored as the constant's name, so reordering ProcessStatus constants is harmless, but
	 * renaming one leaves existing rows with a name that no longer matches.
	 */
	@Enumerated(EnumType.STRING)
	private ProcessStatus cdnHandoffStatus;

	public String getFileRelativeDirPath() {
		return fileRelativeDirPath;
	}

	public void setFileRelativeDirPath(String fileRelativeDirPath) {
		this.fileRelativeDirPath = fileRelativeDirPath;
	}

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public long getCdnHandoffQueueId() {
		return cdnHandoffQueueId;
	}

	public void setCdnHandoffQueueId(long cdnHandoffQueueId) {
		this.cdnHandoffQueueId = cdnHandoffQueueId;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileDownloadUrl() {
		return fileDownloadUrl;
	}

	public void setFileDownloadUrl(String fileDownloadUrl) {
		this.fileDownloadUrl = fileDownloadUrl;
	}

	public int getRecipientUserId() {
		return recipientUserId;
	}

	public void setRecipientUserId(int recipientUserId) {
		this.recipientUserId = recipientUserId;
	}

	public ProcessStatus getCdnHandoffStatus() {
		return cdnHandoffStatus;
	}

	public void setCdnHandoffStatus(ProcessStatus cdnHandoffStatus) {
		this.cdnHandoffStatus = cdnHandoffStatus;
	}

	/**
	 * Prints only the field values, comma-separated, with neither the class nor field names, so
	 * the output must be read by field order; fields added later appear without edits here.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}
}
