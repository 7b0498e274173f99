/*
 * Composite primary key for PersonEventAggregation, embedded as three columns: person id, zone and
 * entry date. Value equality over all three fields lets the persistence provider match keys, and
 * toString gives a readable form of the key.
 */
package com.lorlevio.srfrEntities.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Embeddable;

@Embeddable
public class PersonEventAggregationCK implements Serializable {
    private int personId;
    private String zone;
    private Date entryDate;

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Needs an exact class match rather than instanceof, so a subclass key never equals a base
     * key; a null zone or date is equal only to another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PersonEventAggregationCK that = (PersonEventAggregationCK) o;
        return personId == that.personId && Objects.equals(zone, that.zone) && Objects.equals(entryDate, that.entryDate);
    }

    /**
     * Hashes the same three fields that equals compares, so equal keys land in the same bucket;
     * changing a field while the key sits in a hash set or map changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(personId, zone, entryDate);
    }

    @Override
    public String toString() {
        return "PersonEventAggregationCK{" +
                "personId=" + personId +
                ", zone='" + zone + '\'' +
                ", entryDate=" + entryDate +
                '}';
    }
}
