/*
 * Holds one alert with a list of event timestamps, several int totals and a string map, as a plain
 * serializable bean with a getter and setter for each field. With Jackson root wrapping on, its
 * root name is "frAlert".
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@JsonRootName(value="frAlert")
public class ClassRoomEventEntity implements Serializable{
    private AlertEntity alertEntity;
    /**
     * Timestamps are strings in whatever form the caller supplies; the list is stored by
     * reference, so later changes made by the caller show here.
     */
    private List<String> eventTsList;
    /**
     * The int totals default to 0, so an unset total and a counted zero look the same to a reader
     * of this object.
     */
    private int totalNumOfPeople;
    private int totalFR;
    private int totalFD;
    private int totalHandRaise;
    private int totalHappyEmotion;
    private int totalHead;
    private int totalGaze;
    /**
     * Keys and values are both strings; the map is null until set and, like the list, stored by
     * reference.
     */
    private Map<String, String> personNameReferenceMap;

    public AlertEntity getAlertEntity() {
        return alertEntity;
    }

    public void setAlertEntity(AlertEntity alertEntity) {
        this.alertEntity = alertEntity;
    }

    public List<String> getEventTsList() {
        return eventTsList;
    }

    public void setEventTsList(List<String> eventTsList) {
        this.eventTsList = eventTsList;
    }

    public int getTotalNumOfPeople() {
        return totalNumOfPeople;
    }

    public void setTotalNumOfPeople(int totalNumOfPeople) {
        this.totalNumOfPeople = totalNumOfPeople;
    }

    public int getTotalFR() {
        return totalFR;
    }

    public void setTotalFR(int totalFR) {
        this.totalFR = totalFR;
    }

    public int getTotalFD() {
        return totalFD;
    }

    public void setTotalFD(int totalFD) {
        this.totalFD = totalFD;
    }

    public int getTotalHandRaise() {
        return totalHandRaise;
    }

    public void setTotalHandRaise(int totalHandRaise) {
        this.totalHandRaise = totalHandRaise;
    }

    public int getTotalHappyEmotion() {
        return totalHappyEmotion;
    }

    public void setTotalHappyEmotion(int totalHappyEmotion) {
        this.totalHappyEmotion = totalHappyEmotion;
    }

    public int getTotalHead() {
        return totalHead;
    }

    public void setTotalHead(int totalHead) {
        this.totalHead = totalHead;
    }

    public int getTotalGaze() {
        return totalGaze;
    }

    public void setTotalGaze(int totalGaze) {
        this.totalGaze = totalGaze;
    }

    public Map<String, String> getPersonNameReferenceMap() {
        return personNameReferenceMap;
    }

    public void setPersonNameReferenceMap(Map<String, String> personNameReferenceMap) {
        this.personNameReferenceMap = personNameReferenceMap;
    }

    /**
     * The list and map are printed through their own toString, and null fields appear as "null".
     */
    @Override
    public String toString() {
        return "ClassRoomEventEntity{" +
                "alertEntity=" + alertEntity +
                ", eventTsList=" + eventTsList +
                ", totalNumOfPeople=" + totalNumOfPeople +
                ", totalFR=" + totalFR +
                ", totalFD=" + totalFD +
                ", totalHappyEmotion=" + totalHappyEmotion +
                ", totalHead=" + totalHead +
                ", totalGaze=" + totalGaze +
                ", personNameReferenceMap=" + personNameReferenceMap +
                '}';
    }
}
