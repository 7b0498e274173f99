package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@XStreamAlias( "taggedMedia" )
@JsonRootName( "taggedMedia" )
/**
* 
* taggedMedia for web service call
* 
 */
public class TaggedMedia implements Serializable {

	/**
	 * The serial ID is computed from the class shape, so adding or renaming members changes it.
	 */
	private int mediaId;
	/**
	 * Every map value must itself be Serializable, or Java serialization of this object throws.
	 */
	private Map<String, Object> businessMetadata;
	
	/**
	 * MULTI_LINE_STYLE puts each field on its own line. The map is printed by its own toString.
	 */
	@Override
	public String toString( ) {
		return ToStringBuilder.reflectionToString( this, ToStringStyle.MULTI_LINE_STYLE );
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
	 * @return the businessMetaData
	 */
	public Map<String, Object> getBusinessMetadata( ) {
		return businessMetadata;
	}
	/**
	 * @param businessMetaData the businessMetaData to set
	 */
	public void setBusinessMetadata( Map<String, Object> businessMetaData ) {
		this.businessMetadata = businessMetaData;
	}
}
