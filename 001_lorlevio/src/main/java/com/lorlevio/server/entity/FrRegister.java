/*
 * JPA entity for one person registration. It holds the person's name and category, an image file
 * name, and state for retried background processing: creation status, queued and processed times,
 * next retry time and retry count. FrRegisterDAO's batch reader selects rows with UNPROCESSED
 * status and a nextRetryTime no later than the step start, ordered by that time. Ids come one at a
 * time from the frRegisterSeqId sequence. The reference image URL is never stored and only exists
 * on the object in memory.
 */
package com.lorlevio.server.entity;

import com.lorlevio.libs.constants.ProcessStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
@SequenceGenerator(name = "idSequence", sequenceName = "frRegisterSeqId", allocationSize = 1)
public class FrRegister implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
    private int personId;

    /**
     * getFileDownloadDir is where the upload controller writes files under plain names like this
     * one.
     */
    private String fileName;

    private String personName;

    private String personCategory;

    /**
     * Stored as the constant's name; the batch reader binds ProcessStatus.UNPROCESSED against this
     * column.
     */
    @Enumerated(EnumType.STRING)
    private ProcessStatus frCreationStatus;

    private Date queuedTime;

    private Date processedTime;

    /**
     * The reader both filters and orders on this field, so a row is retried only once this time
     * has passed; null keeps a row out of the reader for good.
     */
    private Date nextRetryTime;

    /**
     * A primitive int, so it starts at 0 and a null column value cannot be loaded into it.
     */
    private int retries;

    @Transient
    private String referenceImgUrl;

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public ProcessStatus getFrCreationStatus() {
        return frCreationStatus;
    }

    public void setFrCreationStatus(ProcessStatus frCreationStatus) {
        this.frCreationStatus = frCreationStatus;
    }

    public Date getQueuedTime() {
        return queuedTime;
    }

    public void setQueuedTime(Date queuedTime) {
        this.queuedTime = queuedTime;
    }

    public Date getProcessedTime() {
        return processedTime;
    }

    public void setProcessedTime(Date processedTime) {
        this.processedTime = processedTime;
    }

    public Date getNextRetryTime() {
        return nextRetryTime;
    }

    public void setNextRetryTime(Date nextRetryTime) {
        this.nextRetryTime = nextRetryTime;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getReferenceImgUrl() {
        return referenceImgUrl;
    }

    public void setReferenceImgUrl(String referenceImgUrl) {
        this.referenceImgUrl = referenceImgUrl;
    }

    /**
     * Leaves out referenceImgUrl, and all other fields appear as stored.
     */
    @Override
    public String toString() {
        return "FrRegister{" +
                "personId=" + personId +
                ", fileName='" + fileName + '\'' +
                ", personName='" + personName + '\'' +
                ", personCategory='" + personCategory + '\'' +
                ", frCreationStatus=" + frCreationStatus +
                ", queuedTime=" + queuedTime +
                ", processedTime=" + processedTime +
                ", nextRetryTime=" + nextRetryTime +
                ", retries=" + retries +
                '}';
    }
}
