/*
 * JPA entity for the VisitorEntry table, keyed by tag id, holding one visitor's entry details per
 * tag. Target zones live in two forms: a persisted JSON string and a transient list.
 * getTargetZones rebuilds the list from the string on every call, and setTargetZones writes the
 * string from any non-null list. Only the JSON column reaches the database, so code that sets the
 * list must do so before the entity is saved.
 */
package com.lorlevio.communicator.dataPersistent.bleTag;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "VisitorEntry")
public class VisitorEntryEntity implements Serializable {
    private static final long serialVersionUID = 3519109785181462935L;

    /**
     * Primary key, so the table holds one row per tag id and a new visit for the same tag has to
     * reuse that row.
     */
    @Id
    private String tagId;

    private Date receiptTime;
    private int visitorId;
    private String visitorName;
    private Date entryTimeIntoCampus;
    private Date proposedExitTime;
    /**
     * Persisted form of the zone list: setTargetZones writes it and getTargetZones reads it, and
     * setTargetZonesJSON can also replace it directly.
     */
    private String targetZonesJSON;

    /**
     * Not a column. Holds the last parsed or set list, and is returned as it stands when the JSON
     * is null, empty or fails to parse.
     */
    @Transient
    private List<String> targetZones;

    public String getTargetZonesJSON() {
        return targetZonesJSON;
    }

    public void setTargetZonesJSON(String targetZonesJSON) {
        this.targetZonesJSON = targetZonesJSON;
    }

    public List<String> getTargetZones() {
        // The JSON is parsed anew on each call that finds non-empty text, so a string set through
        // setTargetZonesJSON shows up at once. The parse targets the raw List class, so element
        // types are whatever the JSON parser produces.
        if (targetZonesJSON != null && targetZonesJSON.length() > 0) {
            try {
                targetZones = JsonConverter.fromJsonNoRootValue(targetZonesJSON, List.class);
            } catch (LibraryException e) {
                // On a parse failure the trace is printed and no exception reaches the caller, who
                // gets the earlier cached list instead of the stored zones.
                e.printStackTrace();
            }
        }

        return targetZones;
    }

    /**
     * A null list leaves targetZonesJSON untouched, so the next getTargetZones call parses the
     * earlier JSON again and returns those zones; an empty list clears them.
     */
    public void setTargetZones(List<String> targetZones) {
        if (targetZones != null) {
            targetZonesJSON = JsonConverter.toJsonQuietlyNoRootValue(targetZones);
        }
        this.targetZones = targetZones;
    }

    public Date getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Date receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public Date getEntryTimeIntoCampus() {
        return entryTimeIntoCampus;
    }

    public void setEntryTimeIntoCampus(Date entryTimeIntoCampus) {
        this.entryTimeIntoCampus = entryTimeIntoCampus;
    }

    public Date getProposedExitTime() {
        return proposedExitTime;
    }

    public void setProposedExitTime(Date proposedExitTime) {
        this.proposedExitTime = proposedExitTime;
    }

    /**
     * Prints the JSON and the cached list field as they stand without calling getTargetZones, so
     * the list part can be null or stale while the JSON is set.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VisitorEntryEntity{");
        sb.append("tagId='").append(tagId).append('\'');
        sb.append(", receiptTime=").append(receiptTime);
        sb.append(", visitorId=").append(visitorId);
        sb.append(", visitorName='").append(visitorName).append('\'');
        sb.append(", entryTimeIntoCampus=").append(entryTimeIntoCampus);
        sb.append(", proposedExitTime=").append(proposedExitTime);
        sb.append(", targetZonesJSON='").append(targetZonesJSON).append('\'');
        sb.append(", targetZones=").append(targetZones);
        sb.append('}');
        return sb.toString();
    }
}
