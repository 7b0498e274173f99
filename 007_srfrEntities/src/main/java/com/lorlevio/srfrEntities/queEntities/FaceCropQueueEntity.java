/*
 * Maps one row of the faceQueue table per media id, holding face recognition results, the status
 * of recognition, device date and time, event id, zone, sensor label and a masked flag. The
 * results are stored as one JSON text column, frResultJSON, while frResultList is an unstored list
 * view of it: the setter turns a list into JSON, and the getter parses the JSON back into a list
 * each time it is called. XStream and Jackson both use faceQueueEntity as the root name.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FRResultListWrapperEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "faceQueue")
@XStreamAlias("faceQueueEntity")
@JsonRootName(value = "faceQueueEntity")
public class FaceCropQueueEntity extends QueueEntity {
    /**
     * The media id is the caller-set primary key, so there is at most one queue row per media id.
     */
    @Id
    private int mediaId;

    /**
     * Only this JSON string is written to the database; it must fit in 4000 characters, so a long
     * result list may not store in full.
     */
    @Column(columnDefinition = "VARCHAR(4000)")
    private String frResultJSON;

    private int faceVectorLength;

    @Enumerated(EnumType.STRING)
    private ProcessStatus faceRecognitionStatus;

    /**
     * Both are java.util.Date values kept in separate columns; which parts of each hold meaning is
     * up to the code that fills them.
     */
    private Date deviceDate;
    private Date deviceTime;
    private String eventId;
    private String zone;
    private String sensorLabel;

    private boolean masked;

    @Transient
    private List<FRResult> frResultList;

    public ProcessStatus getFaceRecognitionStatus() {
        return faceRecognitionStatus;
    }

    public void setFaceRecognitionStatus(ProcessStatus faceRecognitionStatus) {
        this.faceRecognitionStatus = faceRecognitionStatus;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getFrResultJSON() {
        return frResultJSON;
    }

    public void setFrResultJSON(String frResultJSON) {
        this.frResultJSON = frResultJSON;
    }

    /**
     * Parses frResultJSON again on every call, so edits made to a list got earlier are lost unless
     * that list is passed back through setFrResultList.
     */
    public List<FRResult> getFrResultList() {
        // A null, empty or only-whitespace JSON string is not parsed, so the cached list, which
        // may be null, is returned as it is.
        if (frResultJSON != null && frResultJSON.trim().length() > 0) {
            try {
                FRResultListWrapperEntity frResultListWrapperEntity = JsonConverter.fromJsonNoRootValue(frResultJSON,
                        FRResultListWrapperEntity.class);
                frResultList = frResultListWrapperEntity.getFrResultList();
            } catch (LibraryException e) {
                e.printStackTrace();
            }
        }
        return frResultList;
    }

    /**
     * Keeps the JSON column and the list in step; a list of two results, for example, becomes one
     * wrapper object with both, written as JSON without a root name.
     */
    public void setFrResultList(List<FRResult> frResultList) {

        // Only a non-null list is turned into JSON; toJsonQuietlyNoRootValue is the variant that
        // throws no checked exception, so this setter declares none.
        if(frResultList != null){
            FRResultListWrapperEntity frResultListWrapperEntity = new FRResultListWrapperEntity();
            frResultListWrapperEntity.setFrResultList(frResultList);
            frResultJSON = JsonConverter.toJsonQuietlyNoRootValue(frResultListWrapperEntity);
        }
        // The list is cached as given, null included, and the getter returns this cache only when
        // the JSON is blank or cannot be parsed.
        this.frResultList = frResultList;
    }

    public int getFaceVectorLength() {
        return faceVectorLength;
    }

    public void setFaceVectorLength(int faceVectorLength) {
        this.faceVectorLength = faceVectorLength;
    }

    public Date getDeviceDate() {
        return deviceDate;
    }

    public void setDeviceDate(Date deviceDate) {
        this.deviceDate = deviceDate;
    }

    public Date getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(Date deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getSensorLabel() {
        return sensorLabel;
    }

    public void setSensorLabel(String sensorLabel) {
        this.sensorLabel = sensorLabel;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    /**
     * Reads the frResultList field directly and not through the getter, so a freshly loaded row
     * prints it as null even when frResultJSON holds results.
     */
    @Override
    public String toString() {
        return "FaceCropQueueEntity{" +
                "mediaId=" + mediaId +
                ", frResultJSON='" + frResultJSON + '\'' +
                ", faceVectorLength=" + faceVectorLength +
                ", faceRecognitionStatus=" + faceRecognitionStatus +
                ", deviceDate=" + deviceDate +
                ", deviceTime=" + deviceTime +
                ", eventId='" + eventId + '\'' +
                ", zone='" + zone + '\'' +
                ", sensorLabel='" + sensorLabel + '\'' +
                ", masked=" + masked +
                ", frResultList=" + frResultList +
                '}';
    }
}
