package com.lorlevio.duMediaEntities.tlv;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * This class holds entity fields required to make direct call to ImageForTLVGroupEntity table
 * @DB_Table ImageForTLVGroupEntity
 * @DB_PK tlvImageId
 * 
 */
@Entity
@Table( name = "ImageForTLVGroupEntity" )
@SequenceGenerator( name = "idSequence", sequenceName = "tlvImageId_seq" )
public class ImageForTLVGroupEntity implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4291224632292326697L;

	/**
	 * The key comes from the tlvImageId_seq sequence on insert. It stays 0 until then, because it
	 * is a primitive int.
	 */
	@Id
	@GeneratedValue( generator = "idSequence", strategy = GenerationType.SEQUENCE )
	private int tlvImageId;
	private String physicalFileName;
	private String userGivenName;
	/**
	 * This is a plain int column, not a mapped relation. It points to a TLVGroupEntity row only by
	 * value, and is 0 when unset.
	 */
	private int tlvGroupId;
	private int seqNumber;
	private String relativeDirPath;
	
	@Transient
	private String sourceUrl;
	
	@Transient
	private List<String> thumbnailUrls;
	
	/**
	 * @return the thumbnailUrls
	 */
	public List<String> getThumbnailUrls() {
		// This returns the list as held, which is null when nothing was set.
		return thumbnailUrls;
	}

	/**
	 * @param thumbnailUrls the thumbnailUrls to set
	 */
	public void setThumbnailUrls(List<String> thumbnailUrls) {
		this.thumbnailUrls = thumbnailUrls;
	}

	/**
	 * @return the physicalFileName
	 */
	public String getPhysicalFileName() {
		return physicalFileName;
	}

	/**
	 * @param physicalFileName the physicalFileName to set
	 */
	public void setPhysicalFileName(String physicalFileName) {
		this.physicalFileName = physicalFileName;
	}

	/**
	 * @return the sourceUrl
	 */
	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * @param sourceUrl the sourceUrl to set
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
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
	 * @return the userGivenName
	 */
	public String getUserGivenName() {
		return userGivenName;
	}

	/**
	 * @param userGivenName the userGivenName to set
	 */
	public void setUserGivenName(String userGivenName) {
		this.userGivenName = userGivenName;
	}

	/**
	 * @return the seqNumber
	 */
	public int getSeqNumber() {
		return seqNumber;
	}

	/**
	 * @param seqNumber the seqNumber to set
	 */
	public void setSeqNumber(int seqNumber) {
		this.seqNumber = seqNumber;
	}

	/**
	 * @return the tlvImageId
	 */
	public int getTlvImageId() {
		return tlvImageId;
	}

	/**
	 * @param tlvImageId the tlvImageId to set
	 */
	public void setTlvImageId(int tlvImageId) {
		this.tlvImageId = tlvImageId;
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

}
