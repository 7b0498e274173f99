package com.lorlevio.duMediaEntities.transientEntity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.constants.MediaType;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A Data Object that carries media details for web service
 * 
 */
public class MediaDetailsTransEntity implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7601997729930019301L;

	/**
	 * mediaId is 0 when never set.
	 */
	private int mediaId;
	/**
	 * mediaType and mediaSubType are set independently. Nothing here checks that the subtype fits
	 * the type.
	 */
	private MediaType mediaType;
	private MediaSubType mediaSubType;
	/**
	 * The file name and the directory path are kept apart. Nothing here joins them.
	 */
	private String physicalFileName;
	private String relativeDirPath;
	
	
	
	/**
	 * SHORT_PREFIX_STYLE prints the short class name with name=value pairs, for example
	 * MediaDetailsTransEntity[mediaId=5,mediaType=<null>,...].
	 */
	@Override
	public String toString( ) {
		return ToStringBuilder.reflectionToString( this, ToStringStyle.SHORT_PREFIX_STYLE );
	}
	/**
	 * @return the mediaId
	 */
	public int getMediaId( ) {
		return mediaId;
	}
	/**
	 * @param mediaId the mediaId to set
	 */
	public void setMediaId( int mediaId ) {
		this.mediaId = mediaId;
	}
	/**
	 * @return the mediaType
	 */
	public MediaType getMediaType( ) {
		return mediaType;
	}
	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType( MediaType mediaType ) {
		this.mediaType = mediaType;
	}
	/**
	 * @return the mediaSubType
	 */
	public MediaSubType getMediaSubType( ) {
		return mediaSubType;
	}
	/**
	 * @param mediaSubType the mediaSubType to set
	 */
	public void setMediaSubType( MediaSubType mediaSubType ) {
		this.mediaSubType = mediaSubType;
	}
	/**
	 * @return the physicalFileName
	 */
	public String getPhysicalFileName( ) {
		return physicalFileName;
	}
	/**
	 * @param physicalFileName the physicalFileName to set
	 */
	public void setPhysicalFileName( String physicalFileName ) {
		this.physicalFileName = physicalFileName;
	}
	/**
	 * @return the relativeDirPath
	 */
	public String getRelativeDirPath( ) {
		return relativeDirPath;
	}
	/**
	 * @param relativeDirPath the relativeDirPath to set
	 */
	public void setRelativeDirPath( String relativeDirPath ) {
		this.relativeDirPath = relativeDirPath;
	}										
}
