/*
 * Maps one row of the FaceAttributesAnalyzeQ table: an event id as the key, the media id tied to
 * it, and the status of face attribute analysis for that entry.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "FaceAttributesAnalyzeQ")
public class FaceAttributesAnalyzeQ extends QueueEntity {

    /**
     * The event id is a caller-set String key, not generated, so each event can be queued only
     * once and a second insert with the same id clashes or overwrites.
     */
    @Id
    private String eventId;
    private int mediaId;

    /**
     * Stored by constant name, so renaming a ProcessStatus constant stops older rows from loading.
     */
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus faceAnalyzeStatus;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public ProcessStatus getFaceAnalyzeStatus() {
        return faceAnalyzeStatus;
    }

    public void setFaceAnalyzeStatus(ProcessStatus faceAnalyzeStatus) {
        this.faceAnalyzeStatus = faceAnalyzeStatus;
    }

    @Override
    public String toString() {
        return "FaceAttributesAnalyzeQ{" +
                "eventId='" + eventId + '\'' +
                ", mediaId=" + mediaId +
                ", faceAnalyzeStatus=" + faceAnalyzeStatus +
                '}';
    }
}
