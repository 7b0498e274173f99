/*
 * Records one sighting of a person in a zone, persisted in the PersonEventLog table under an id
 * drawn from a database sequence. Each row holds the entry day and the full timestamp, the zone
 * and sensor label, the person and their category, a media id and a reference media id with a
 * confidence score, an event id, and an exited flag. The class only holds data: callers set every
 * field except the id, and nothing here checks the values or keeps them in step with one another.
 */
package com.lorlevio.srfrEntities.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Ids come from the database sequence zoneEntryId_seq through the generator named idSequence.
 */
@Entity
@Table(name = "PersonEventLog")
@SequenceGenerator(
        name = "idSequence",
        sequenceName = "zoneEntryId_seq"
)
public class PersonEventLog implements Serializable {
    /**
     * Stays 0 on a new instance until the provider assigns it from the sequence on persist.
     */
    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
    private long zoneEntryId;

    /**
     * Stored apart from entryDateTime; this class does not derive either value from the other.
     */
    private Date entryDate;
    private Date entryDateTime;
    private String zone;
    private String sensorLabel;
    private int personId;
    private String personCategory;
    private int mediaId;
    private String eventId;
    private int referenceMediaId;
    /**
     * Float with no range check; it reads 0.0 when unset.
     */
    private float confidenceScore;
    /**
     * Primitive boolean, so a new log row reads as not exited until it is set.
     */
    private boolean exited;

    public long getZoneEntryId() {
        return zoneEntryId;
    }

    public void setZoneEntryId(long zoneEntryId) {
        this.zoneEntryId = zoneEntryId;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    public Date getEntryDateTime() {
        return entryDateTime;
    }

    public void setEntryDateTime(Date entryDateTime) {
        this.entryDateTime = entryDateTime;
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

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isExited() {
        return exited;
    }

    public void setExited(boolean exited) {
        this.exited = exited;
    }

    public int getReferenceMediaId() {
        return referenceMediaId;
    }

    public void setReferenceMediaId(int referenceMediaId) {
        this.referenceMediaId = referenceMediaId;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    public void setConfidenceScore(float confidenceScore) {
        this.confidenceScore = confidenceScore;
    }
}
