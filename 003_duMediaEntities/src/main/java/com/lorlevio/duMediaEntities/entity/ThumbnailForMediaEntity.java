/*
 * Holds one row of the ThumbnailForMedia table per thumbnail file, keyed by media id, sub type and
 * physical file name. Each row adds the directory path, relative to some base, where the thumbnail
 * sits and the time it was created.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ThumbnailForMedia")
public class ThumbnailForMediaEntity implements Serializable{
    private static final long serialVersionUID = -3039288876938759218L;
    @Id
    private ThumbnailForMediaCK thumbnailForMediaCK;
    /**
     * Joined with the key's physicalFileName to place the file.
     */
    private String relativeDirPath;
    /**
     * Kept as a java.util.Date.
     */
    private Date creationTime;


    public ThumbnailForMediaCK getThumbnailForMediaCK() {
        return thumbnailForMediaCK;
    }

    public void setThumbnailForMediaCK(ThumbnailForMediaCK thumbnailForMediaCK) {
        this.thumbnailForMediaCK = thumbnailForMediaCK;
    }

    public String getRelativeDirPath() {
        return relativeDirPath;
    }

    public void setRelativeDirPath(String relativeDirPath) {
        this.relativeDirPath = relativeDirPath;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }
}
