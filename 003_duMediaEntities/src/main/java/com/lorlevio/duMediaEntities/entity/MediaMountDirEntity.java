/*
 * Records, in the MediaMountDir table, a mount directory and a soft link name for each media id
 * and sub type pair. The pair comes from the embedded MediaMountDirCK, so each pair holds at most
 * one row.
 */
package com.lorlevio.duMediaEntities.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MediaMountDir")
public class MediaMountDirEntity implements Serializable {
    private static final long serialVersionUID = 8727073642857302952L;
    @Id
    private MediaMountDirCK mediaMountDirCK;
    /**
     * Both strings are stored as given, with no path checks or normalising.
     */
    private String mountDir;
    private String softLinkName;

    public MediaMountDirCK getMediaMountDirCK() {
        return mediaMountDirCK;
    }

    public void setMediaMountDirCK(MediaMountDirCK mediaMountDirCK) {
        this.mediaMountDirCK = mediaMountDirCK;
    }

    public String getMountDir() {
        return mountDir;
    }

    public void setMountDir(String mountDir) {
        this.mountDir = mountDir;
    }

    public String getSoftLinkName() {
        return softLinkName;
    }

    public void setSoftLinkName(String softLinkName) {
        this.softLinkName = softLinkName;
    }
}
