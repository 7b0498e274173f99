/*
 * Maps rows of the MediaFaceFeatures table, the same table and column set that
 * MediaFaceFeaturesEntity maps, keyed by a media id the caller assigns and holding a face-feature
 * string with its creation date. Because both classes target one table, a row saved through either
 * class is read by media id through the other.
 */
package com.lorlevio.srfrEntities.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MediaFaceFeatures")
public class MediaHalfFaceFeaturesEntity implements Serializable {
    @Id
    private int mediaId;
    @Column(columnDefinition="VARCHAR(4000)")
    private String faceFeature;
    private Date creationDate;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getFaceFeature() {
        return faceFeature;
    }

    public void setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
