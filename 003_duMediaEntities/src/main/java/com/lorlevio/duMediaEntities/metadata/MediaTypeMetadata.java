package com.lorlevio.duMediaEntities.metadata;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

/**
 * Common key of the per-type metadata rows: each media id and subtype has one row in the table of
 * its type.
 */
@MappedSuperclass
public abstract class MediaTypeMetadata implements Serializable {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private MediaTypeMetadataCK mediaTypeMetadataCK;

	public MediaTypeMetadataCK getMediaTypeMetadataCK() {
		return mediaTypeMetadataCK;
	}

	public void setMediaTypeMetadataCK(MediaTypeMetadataCK mediaTypeMetadataCK) {
		this.mediaTypeMetadataCK = mediaTypeMetadataCK;
	}
}
