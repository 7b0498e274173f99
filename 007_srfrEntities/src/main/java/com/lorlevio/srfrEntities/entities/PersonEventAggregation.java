/*
 * Holds a count for one person, zone and entry date, together with the person's category and the
 * time the count last changed, persisted in the PersonEventAggregation table. The key is the
 * embedded PersonEventAggregationCK, so each personId, zone and entryDate triple has at most one
 * row. The name, media id and source and thumbnail URLs are transient display fields that JPA
 * never stores; they come back empty after a load until a caller fills them.
 */
package com.lorlevio.srfrEntities.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PersonEventAggregation")
public class PersonEventAggregation implements Serializable {

    /**
     * Composite key object that the provider compares through its equals and hashCode, so all
     * three parts should be set before the entity is persisted.
     */
    @Id
    private PersonEventAggregationCK personEventAggregationCK;
    private String personCategory;
    private Date lastUpdatedTime;
    /**
     * Primitive long, so a new aggregation starts at 0 and never reads back as null.
     */
    private long count;
    @Transient
    private String personName;
    /**
     * Transient int, so it reads 0 rather than null until a caller sets it.
     */
    @Transient
    private int mediaId;
    @Transient
    private String sourceUrl;
    @Transient
    private String thumbnailUrl;

    public PersonEventAggregationCK getPersonEventAggregationCK() {
        return personEventAggregationCK;
    }

    public void setPersonEventAggregationCK(PersonEventAggregationCK personEventAggregationCK) {
        this.personEventAggregationCK = personEventAggregationCK;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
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

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
