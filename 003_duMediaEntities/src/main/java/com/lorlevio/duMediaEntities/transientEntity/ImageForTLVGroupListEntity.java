/*
 * Carries a list of ImageForTLVGroupEntity rows as one web-service object under the root name
 * imageForTLVGroupListEntity. Each element still holds its transient sourceUrl and thumbnailUrls,
 * so they are serialized along with the persisted fields.
 */
package com.lorlevio.duMediaEntities.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.duMediaEntities.tlv.ImageForTLVGroupEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * A Data Object that carries LIST_IMAGE_FOR_TLV_GROUP for web service
 * 
 */
@JsonRootName( "imageForTLVGroupListEntity" )
@XStreamAlias( "imageForTLVGroupListEntity" )
public class ImageForTLVGroupListEntity implements Serializable {

	private static final long serialVersionUID = -6445380791158927826L;

	/**
	 * The list is shared by reference between the setter and the getter, and it is null until set.
	 */
	private List<ImageForTLVGroupEntity> imageForTLVGroupEntityList;

	/**
	 * @return the imageForTLVGroupEntityList
	 */
	public List<ImageForTLVGroupEntity> getImageForTLVGroupEntityList( ) {
		return imageForTLVGroupEntityList;
	}

	/**
	 * @param imageForTLVGroupEntityList
	 *            the imageForTLVGroupEntityList to set
	 */
	public void setImageForTLVGroupEntityList( List<ImageForTLVGroupEntity> imageForTLVGroupEntityList ) {
		this.imageForTLVGroupEntityList = imageForTLVGroupEntityList;
	}
}
