/*
 * Wraps a list of TaggedMedia objects, each a media id with a map of business metadata, as one
 * web-service object under the root name taggedMediaListEntity.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@XStreamAlias( "taggedMediaListEntity" )
@JsonRootName( "taggedMediaListEntity" )
/**
 * 
 * taggedMediaListEntity for web service call
 * 
 */
public class TaggedMediaListEntity implements Serializable {

	private List<TaggedMedia> taggedMediaList;
	
	@Override
	public String toString( ) {
		// Multi-line style puts the class name and each field on its own line. Each TaggedMedia
		// element is also printed in multi-line style, so the output nests one block per element.
		return ToStringBuilder.reflectionToString( this, ToStringStyle.MULTI_LINE_STYLE );
	}
	/**
	 * @return the taggedMediaList
	 */
	public List<TaggedMedia> getTaggedMediaList( ) {
		return taggedMediaList;
	}
	/**
	 * @param taggedMediaList the taggedMediaList to set
	 */
	public void setTaggedMediaList( List<TaggedMedia> taggedMediaList ) {
		this.taggedMediaList = taggedMediaList;
	}	
}
