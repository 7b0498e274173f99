/*
 * Holds one event message from a physical sensor as a serializable bean whose JSON root name is
 * "eventEntity". Besides plain getters and setters, setSensorId splits a hyphenated id into the
 * sensor and sensorSerialNum fields, so those two are derived from the id whenever one is set.
 * Setting sensor or sensorSerialNum directly afterwards does not change sensorId. The alert flag
 * can be written through either setIsAlert or setAlert.
 */
package com.lorlevio.communicator.dataFromPhysicalSensor.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.MessageType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@JsonRootName("eventEntity")
public class EventEntity implements Serializable {

    /**
     * Fixed so that Java serialization of this class stays compatible; changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -928635478812437709L;

    private String id;

    private MessageType messageType;

    private String sensor;

    private int sensorSerialNum;

    private String sensorDescription;

    private String instrumentName;

    private String polygonId;

    private String eventType;

    /**
     * Read through isAlert(), and both setIsAlert and setAlert below write this same field.
     */
    private boolean isAlert;

    private Date timeStamp;

    /**
     * Free-form payload keyed by name; the setter stores and the getter returns the same map
     * instance, so callers share it.
     */
    private Map<String, Object> eventData;

    private String sensorId;

    private int deviceId;

    private String deviceDescription;

    private String zone;

    private String refAlertId;



    public EventEntity() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public int getSensorSerialNum() {
        return sensorSerialNum;
    }

    public void setSensorSerialNum(int sensorSerialNum) {
        this.sensorSerialNum = sensorSerialNum;
    }

    public String getSensorDescription() {
        return sensorDescription;
    }

    public void setSensorDescription(String sensorDescription) {
        this.sensorDescription = sensorDescription;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getPolygonId() {
        return polygonId;
    }

    public void setPolygonId(String polygonId) {
        this.polygonId = polygonId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public boolean isAlert() {
        return isAlert;
    }

    /**
     * Two setters for one field let a binder that uses either the property name "isAlert" or
     * "alert" set the flag.
     */
    public void setIsAlert(boolean isAlert) {
        this.isAlert = isAlert;
    }

    public void setAlert(boolean alert) {
        isAlert = alert;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public String getSensorId() {
        return sensorId;
    }

    /**
     * Only the first two parts after splitting on hyphens are used: "cam-7" sets sensor to "cam"
     * and sensorSerialNum to 7, and "cam-7-b" gives the same two values. A null or hyphen-free id
     * leaves sensor and sensorSerialNum untouched.
     */
    public void setSensorId(String sensorId) {
        // sensor id has the form "<sensor>-<serialNum>"
        if(sensorId != null) {
            if (sensorId.indexOf("-") > -1) {
                String[] parts = sensorId.split("-");
                sensor = parts[0];
                // A non-numeric second part makes parseInt throw NumberFormatException here, after
                // sensor has already been overwritten but before sensorSerialNum and sensorId
                // change.
                sensorSerialNum = Integer.parseInt(parts[1]);
            }
        }
        // Stored verbatim whether or not it was split, so getSensorId returns the string last set
        // without an exception.
        this.sensorId = sensorId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getRefAlertId() {
        return refAlertId;
    }

    public void setRefAlertId(String refAlertId) {
        this.refAlertId = refAlertId;
    }

    @Override
    public String toString() {
        return "EventEntity{" +
                "id='" + id + '\'' +
                ", messageType=" + messageType +
                ", sensor='" + sensor + '\'' +
                ", sensorSerialNum=" + sensorSerialNum +
                ", instrumentName='" + instrumentName + '\'' +
                ", polygonId='" + polygonId + '\'' +
                ", eventType='" + eventType + '\'' +
                ", isAlert=" + isAlert +
                ", timeStamp=" + timeStamp +
                ", eventData=" + eventData +
                ", sensorId='" + sensorId + '\'' +
                ", deviceId=" + deviceId +
                ", deviceDescription='" + deviceDescription + '\'' +
                ", zone='" + zone + '\'' +
                ", refAlertId='" + refAlertId + '\'' +
                '}';
    }
}
