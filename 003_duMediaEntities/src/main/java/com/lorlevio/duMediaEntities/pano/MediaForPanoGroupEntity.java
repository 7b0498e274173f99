/*
 * Maps the membership of one file in a pano group to the MediaForPanoGroup table. Each row has its
 * own sequence id and refers to its group by a plain integer. The stored naming and location
 * fields sit beside two fields that are never saved, sourceUrl and thumbnailUrls, which are set
 * from outside.
 */
package com.lorlevio.duMediaEntities.pano;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "MediaForPanoGroup")
@SequenceGenerator(name = "idSequence", sequenceName = "panoMediaId_seq")
public class MediaForPanoGroupEntity implements Serializable {
	private static final long serialVersionUID = 8872816216693633702L;

	/**
	 * Assigned on insert from panoMediaId_seq through the idSequence generator, and 0 until then.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private int panoMediaId;

	/**
	 * A plain int with no JPA relation, so the group row is not loaded together with this entity.
	 */
	private int panoGroupId;

	// like 75_PAN_1.JPG.JPG
	private String physicalFileName;

	// like PAN_1.JPG
	private String userGivenName;

	// if multiple pano groups are created for same file
	private int seqNumber;

	// like /71/3A
	private String relativeDirPath;
	
	
	/**
	 * Not persisted, and null unless set.
	 */
	@Transient
	private String sourceUrl;

	/**
	 * Protected and not persisted, so the list is lost whenever the entity is read back from the
	 * database.
	 */
	@Transient
	protected List<String> thumbnailUrls;
	
	public List<String> getThumbnailUrls() {
		return thumbnailUrls;
	}

	public void setThumbnailUrls(List<String> thumbnailUrls) {
		this.thumbnailUrls = thumbnailUrls;
	}

	public int getPanoMediaId() {
		return panoMediaId;
	}

	public void setPanoMediaId(int panoMediaId) {
		this.panoMediaId = panoMediaId;
	}

	public int getPanoGroupId() {
		return panoGroupId;
	}

	public void setPanoGroupId(int panoGroupId) {
		this.panoGroupId = panoGroupId;
	}

	public String getPhysicalFileName() {
		return physicalFileName;
	}

	public void setPhysicalFileName(String physicalFileName) {
		this.physicalFileName = physicalFileName;
	}

	public String getUserGivenName() {
		return userGivenName;
	}

	public void setUserGivenName(String userGivenName) {
		this.userGivenName = userGivenName;
	}

	public int getSeqNumber() {
		return seqNumber;
	}

	public void setSeqNumber(int seqNumber) {
		this.seqNumber = seqNumber;
	}

	public String getRelativeDirPath() {
		return relativeDirPath;
	}

	public void setRelativeDirPath(String relativeDirPath) {
		this.relativeDirPath = relativeDirPath;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

}
