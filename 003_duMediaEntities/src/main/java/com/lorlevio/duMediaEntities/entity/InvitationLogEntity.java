/*
 * JPA entity logging one invitation: which media (id plus sub type) was shared, by which user, to
 * which user, when and with what text. The id comes from invitationId_seq. The two user names and
 * fileId are @Transient, so they are never written or loaded and stay null on rows read back until
 * code sets them.
 */
package com.lorlevio.duMediaEntities.entity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "InvitationLog")
@SequenceGenerator(name = "idSequence", sequenceName = "invitationId_seq")
public class InvitationLogEntity implements Serializable{

	private static final long serialVersionUID = 4500052238320914817L;

	/**
	 * No allocationSize is given, so the JPA default of 50 applies. The provider may reserve ids
	 * in blocks, and ids can jump, for example after a restart. The id is a long, while the other
	 * ids here are int.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private long invitationId;
	
	private int mediaId;
	
	/**
	 * Stored by name: the column holds the constant's text, and a renamed constant no longer
	 * matches older rows.
	 */
	@Enumerated(EnumType.STRING)
	private MediaSubType mediaSubType;

	/**
	 * Plain ints, not mapped relations, so JPA loads no user objects from either id.
	 */
	private int invitorUserId;//id of inviter user

	private Date inviteTime;

	private String invitationText;

	private int inviteeUserId;//id of invited user

	/**
	 * Held only in memory alongside the id it describes; saving the entity drops it.
	 */
	@Transient
	private String invitorUserName;

	@Transient
	private String inviteeUserName;

	@Transient
	private String fileId;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public MediaSubType getMediaSubType() {
		return mediaSubType;
	}

	public void setMediaSubType(MediaSubType mediaSubType) {
		this.mediaSubType = mediaSubType;
	}

	public String getInviteeUserName() {
		return inviteeUserName;
	}

	public void setInviteeUserName(String inviteeUserName) {
		this.inviteeUserName = inviteeUserName;
	}

	public String getInvitorUserName() {
		return invitorUserName;
	}

	public void setInvitorUserName(String invitorUserName) {
		this.invitorUserName = invitorUserName;
	}

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getInvitorUserId() {
		return invitorUserId;
	}

	public void setInvitorUserId(int invitorUserId) {
		this.invitorUserId = invitorUserId;
	}

	public Date getInviteTime() {
		return inviteTime;
	}

	public void setInviteTime(Date inviteTime) {
		this.inviteTime = inviteTime;
	}

	public String getInvitationText() {
		return invitationText;
	}

	public void setInvitationText(String invitationText) {
		this.invitationText = invitationText;
	}

	public int getInviteeUserId() {
		return inviteeUserId;
	}

	public void setInviteeUserId(int inviteeUserId) {
		this.inviteeUserId = inviteeUserId;
	}

}
