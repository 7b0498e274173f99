/*
 * Maps one row per image in a bulk upload, keyed by the image path, and records its progress
 * through three stages, each with a ProcessStatus and a time: upload, creation and delivery. It
 * also carries the directory path, the person category, sub-organisation, host and zone, and the
 * media id and person id filled in along the way. Its JSON root name is frBulkUploadQue2 when
 * Jackson wraps values in a root name.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * With no name given, the table takes the provider's default name for this entity.
 */
@Table
@Entity
@JsonRootName(value = "frBulkUploadQue2")
public class FRBulkUploadQue2 extends QueueEntity {

    /**
     * The image path is a caller-set primary key, so each image path can be queued only once; a
     * second insert for the same path clashes or overwrites.
     */
    @Id
    private String imgPath;

    /**
     * Only a plain column: no JPA relationship joins this row to the FRBulkUploadQue1 row whose
     * key is also a dirPath, so any link between the two is made by value in queries.
     */
    private String dirPath;
    private String personCategory;
    private int subOrgId;
    private int hostId;
    private String zone;
    /**
     * The three status columns are stored by constant name, so renaming a ProcessStatus constant
     * stops old rows from loading.
     */
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus uploadStatus;
    /**
     * Each stage time is a nullable Date that stays null until something sets it, while the
     * statuses can be null too, since they are objects.
     */
    private Date uploadedTime;
    /**
     * Primitive ints, so a row not yet given a media or person id holds 0 there and not null; 0 is
     * the only sign that the value is unset.
     */
    private int mediaId;
    private int personId;
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus creationStatus;
    private Date creationTime;
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus deliveryStatus;
    private Date deliveredTime;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public int getSubOrgId() {
        return subOrgId;
    }

    public void setSubOrgId(int subOrgId) {
        this.subOrgId = subOrgId;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public ProcessStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(ProcessStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Date getUploadedTime() {
        return uploadedTime;
    }

    public void setUploadedTime(Date uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public ProcessStatus getCreationStatus() {
        return creationStatus;
    }

    public void setCreationStatus(ProcessStatus creationStatus) {
        this.creationStatus = creationStatus;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public ProcessStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(ProcessStatus deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public Date getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(Date deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    /**
     * Prints each stage's status next to its time, so a row whose status has moved on but whose
     * time is still null stands out in logs.
     */
    @Override
    public String toString() {
        return "FRBulkUploadQue2{" +
                "imgPath='" + imgPath + '\'' +
                ", dirPath='" + dirPath + '\'' +
                ", personCategory='" + personCategory + '\'' +
                ", subOrgId=" + subOrgId +
                ", hostId=" + hostId +
                ", zone='" + zone + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", uploadedTime=" + uploadedTime +
                ", mediaId=" + mediaId +
                ", personId=" + personId +
                ", creationStatus=" + creationStatus +
                ", creationTime=" + creationTime +
                ", deliveryStatus=" + deliveryStatus +
                ", deliveredTime=" + deliveredTime +
                '}';
    }
}
