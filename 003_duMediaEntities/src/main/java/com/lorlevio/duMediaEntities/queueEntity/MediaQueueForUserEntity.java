/*
 * Maps one row of MediaQueueForUser, linking a media item and its sub type to a user, with an
 * invitation id and a status for CDN handoff population. The key is taken from
 * mediaQueueForUserId_seq when the row is inserted, and both enum fields are written by constant
 * name. The class only carries values; it neither validates them nor derives anything from them.
 */
package com.lorlevio.duMediaEntities.queueEntity;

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
@Table(name = "MediaQueueForUser")
@SequenceGenerator(name = "idSequence", sequenceName = "mediaQueueForUserId_seq")
public class MediaQueueForUserEntity extends QueueEntity {

	private static final long serialVersionUID = 6203625244937465227L;

	/**
	 * Held as an int, unlike the long keys of the other sequence-backed queue entities here, so
	 * callers read and pass it as int.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private int mediaQueueForUserId;

	private int mediaId;
	
	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;
	
	/**
	 * A plain int, reading 0 when never set.
	 */
	private int userId;

	private long invitationId;

	@Enumerated(EnumType.STRING)
	private ProcessStatus cdnHandoffPopulationStatus;

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public int getMediaQueueForUserId() {
		return mediaQueueForUserId;
	}

	public void setMediaQueueForUserId(int mediaQueueForUserId) {
		this.mediaQueueForUserId = mediaQueueForUserId;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public ProcessStatus getCdnHandoffPopulationStatus() {
		return cdnHandoffPopulationStatus;
	}

	public void setCdnHandoffPopulationStatus(ProcessStatus cdnHandoffPopulationStatus) {
		this.cdnHandoffPopulationStatus = cdnHandoffPopulationStatus;
	}

	/**
	 * Values only, comma-separated in field order, without the class or field names.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SIMPLE_STYLE);
	}

	
}
