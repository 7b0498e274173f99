/*
 * Pairs a media id with a media sub type to form the composite key that MediaMountDirEntity stores
 * as its @Id.
 */
package com.lorlevio.duMediaEntities.entity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class MediaMountDirCK implements Serializable {
    private static final long serialVersionUID = -2914235943247845422L;
    private int mediaId;
    /**
     * Stored as the constant's name, so reordering MediaSubType leaves old rows valid but renaming
     * a constant does not.
     */
    @Enumerated(EnumType.STRING)
    private MediaSubType mediaSubType;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public MediaSubType getMediaSubType() {
        return mediaSubType;
    }

    public void setMediaSubType(MediaSubType mediaSubType) {
        this.mediaSubType = mediaSubType;
    }
}
