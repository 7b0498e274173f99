/*
 * Builds the three-part key for ThumbnailForMediaEntity from media id, sub type and physical file
 * name. Because the file name is part of the key, one media id and sub type can own several
 * thumbnail rows that differ only by name.
 */
package com.lorlevio.duMediaEntities.entity;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class ThumbnailForMediaCK implements Serializable {
    private static final long serialVersionUID = 8544269858161685359L;
    private int mediaId;
    /**
     * Written as the enum constant's name, so renaming a MediaSubType constant breaks rows already
     * stored.
     */
    @Enumerated(EnumType.STRING)
    private MediaSubType mediaSubType;
    /**
     * Set this before saving; it is part of the key, so two thumbnails with the same name clash.
     */
    private String physicalFileName;

    public String getPhysicalFileName() {
        return physicalFileName;
    }

    public void setPhysicalFileName(String physicalFileName) {
        this.physicalFileName = physicalFileName;
    }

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
