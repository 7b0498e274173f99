/*
 * Wraps a list of MediaForPanoGroupEntity objects in one object so that Jackson, with root
 * wrapping on, and XStream write it under the root name mediaForPanoGroupListEntity.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.pano.MediaForPanoGroupEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@JsonRootName( "mediaForPanoGroupListEntity" )
@XStreamAlias( "mediaForPanoGroupListEntity" )
public class MediaForPanoGroupListEntity implements Serializable {

	private static final long serialVersionUID = 3194506252664787338L;
	/**
	 * The setter keeps the caller's list itself, so the getter returns that same list, or null if
	 * the setter was never called.
	 */
	private List<MediaForPanoGroupEntity> mediaForPanoGroupEntityList;

	/**
	 * @return the mediaForPanoGroupEntityList
	 */
	public List<MediaForPanoGroupEntity> getMediaForPanoGroupEntityList( ) {
		return mediaForPanoGroupEntityList;
	}

	/**
	 * @param mediaForPanoGroupEntityList
	 *            the mediaForPanoGroupEntityList to set
	 */
	public void setMediaForPanoGroupEntityList( List<MediaForPanoGroupEntity> mediaForPanoGroupEntityList ) {
		this.mediaForPanoGroupEntityList = mediaForPanoGroupEntityList;
	}
}
