/*
 * Describes a file reported by a physical sensor: its name, FileType and the time ranges it
 * covers, with "newFileEntity" as the JSON root name. The event ids it refers to are held twice,
 * as JSON text in eventIdsJSON and as a list in eventIds, which is marked transient for JPA, so
 * the text is the stored form. setEventIds writes the text from a non-null list, and getEventIds
 * rebuilds the list from non-blank text on every call. setSensorId derives sensor and
 * sensorSerialNum from a hyphenated id, as in EventEntity.
 */
package com.lorlevio.communicator.dataFromPhysicalSensor.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.MessageType;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Transient;

@JsonRootName("newFileEntity")
public class NewFileEntity {

    private MessageType messageType;

    private String sensor;

    private int sensorSerialNum;

    private String fileName;

    private FileType fileType;

    /**
     * JSON array text of event ids; when non-blank it decides what getEventIds returns, overriding
     * the last list given to setEventIds.
     */
    private String eventIdsJSON;

    private Date videoStartTime;

    private Date videoEndTime;

    private Date audioStartTime;

    private Date audioEndTime;

    private Date timeStamp;

    private String sensorId;

    private int deviceId;

    private String subtitleFileName;

    public String getSubtitleFileName() {
        return subtitleFileName;
    }

    public void setSubtitleFileName(String subtitleFileName) {
        this.subtitleFileName = subtitleFileName;
    }

    /**
     * Free-form metadata map; the same instance is stored and returned, so callers share it.
     */
    private Map<String, Object> fileMetadata;

    /**
     * JPA does not map this list; it is a view derived from eventIdsJSON.
     */
    @Transient
    private List<String> eventIds;

    public NewFileEntity() {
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getEventIdsJSON() {
        return eventIdsJSON;
    }

    public void setEventIdsJSON(String eventIdsJSON) {
        this.eventIdsJSON = eventIdsJSON;
    }

    /**
     * Parses on each call, so calling setEventIdsJSON directly changes what the next call returns.
     * A null or blank eventIdsJSON returns the list field as it stands. If parsing throws
     * LibraryException, the stack trace is printed and the list held before, possibly null, is
     * returned.
     */
    public List<String> getEventIds() {
        // the JSON form, when present, is the source of truth
        if (eventIdsJSON != null && eventIdsJSON.trim().length() > 0) {
            try {
                this.eventIds = JsonConverter.fromJsonNoRootValue(eventIdsJSON, List.class);
            } catch (LibraryException e) {
                e.printStackTrace();
            }
        }
        return eventIds;
    }

    /**
     * A non-null list is also serialized into eventIdsJSON so later getEventIds calls parse the
     * same ids; a null argument leaves eventIdsJSON as it was.
     */
    public void setEventIds(List<String> eventIds) {
        if (eventIds != null) {
            this.eventIdsJSON = JsonConverter.toJsonQuietlyNoRootValue(eventIds);
        }
        this.eventIds = eventIds;
    }

    public Date getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(Date videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public Date getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(Date videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public Date getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(Date audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public Date getAudioEndTime() {
        return audioEndTime;
    }

    public void setAudioEndTime(Date audioEndTime) {
        this.audioEndTime = audioEndTime;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSensorId() {
        return sensorId;
    }

    /**
     * Same splitting rule as EventEntity: "cam-7" gives sensor "cam" and serial 7, and parts after
     * the second are ignored. A non-numeric serial throws NumberFormatException after sensor has
     * already been overwritten but before sensorId is stored.
     */
    public void setSensorId(String sensorId) {
        // sensor id has the form "<sensor>-<serialNum>"
        if (sensorId != null) {
            if (sensorId.indexOf("-") > -1) {
                String[] parts = sensorId.split("-");
                sensor = parts[0];
                sensorSerialNum = Integer.parseInt(parts[1]);
            }
        }
        // Kept verbatim whether or not it was split.
        this.sensorId = sensorId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public Map<String, Object> getFileMetadata() {
        return fileMetadata;
    }

    public void setFileMetadata(Map<String, Object> fileMetadata) {
        this.fileMetadata = fileMetadata;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so eventIds shows the last stored list and not a fresh parse
        // of eventIdsJSON.
        final StringBuilder sb = new StringBuilder("NewFileEntity{");
        sb.append("messageType=").append(messageType);
        sb.append(", sensor='").append(sensor).append('\'');
        sb.append(", sensorSerialNum=").append(sensorSerialNum);
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", fileType=").append(fileType);
        sb.append(", eventIdsJSON='").append(eventIdsJSON).append('\'');
        sb.append(", videoStartTime=").append(videoStartTime);
        sb.append(", videoEndTime=").append(videoEndTime);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append(", sensorId='").append(sensorId).append('\'');
        sb.append(", deviceId=").append(deviceId);
        sb.append(", eventIds=").append(eventIds);
        sb.append(", fileMetadata=").append(fileMetadata);
        sb.append('}');
        return sb.toString();
    }
}
