/*
 * Plain serializable bean for one driver-monitoring event: a time, a group of true/false flags,
 * three head-pose float values, a person id and a burst image URL, each with its own getter and
 * setter. With Jackson root wrapping on, it serializes under "driverMonitorSystemEvent".
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Date;

/**
 * Driver monitoring event with its detection flags, head pose values and burst image URL
 */
@JsonRootName(value="driverMonitorSystemEvent")
public class DriverMonitorSystemEventEntity implements Serializable {
    /**
     * The Date is stored and returned as the same object, so a caller that changes it changes this
     * event too.
     */
    private Date timestamp;
    /**
     * Flags default to false; the yaw and pitch flags are separate fields from yawValue and
     * pitchValue and are not derived from them here.
     */
    private boolean fd;
    private boolean gaze;
    private boolean head;
    private boolean yawn;
    private boolean yaw;
    private boolean pitch;
    /**
     * The float values default to 0.0, so an unset angle cannot be told apart from a measured
     * zero.
     */
    private float yawValue;
    private float pitchValue;
    private float rollValue;
    /**
     * personId is an int and reads 0 when never set.
     */
    private int personId;
    /**
     * The URL is null until set; toString wraps it in single quotes, so a null prints as 'null'.
     */
    private String burstImgUrl;

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFd() {
        return fd;
    }

    public void setFd(boolean fd) {
        this.fd = fd;
    }

    public boolean isGaze() {
        return gaze;
    }

    public void setGaze(boolean gaze) {
        this.gaze = gaze;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean isYawn() {
        return yawn;
    }

    public void setYawn(boolean yawn) {
        this.yawn = yawn;
    }

    public boolean isYaw() {
        return yaw;
    }

    public void setYaw(boolean yaw) {
        this.yaw = yaw;
    }

    public boolean isPitch() {
        return pitch;
    }

    public void setPitch(boolean pitch) {
        this.pitch = pitch;
    }

    public float getYawValue() {
        return yawValue;
    }

    public void setYawValue(float yawValue) {
        this.yawValue = yawValue;
    }

    public float getPitchValue() {
        return pitchValue;
    }

    public void setPitchValue(float pitchValue) {
        this.pitchValue = pitchValue;
    }

    public float getRollValue() {
        return rollValue;
    }

    public void setRollValue(float rollValue) {
        this.rollValue = rollValue;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getBurstImgUrl() {
        return burstImgUrl;
    }

    public void setBurstImgUrl(String burstImgUrl) {
        this.burstImgUrl = burstImgUrl;
    }

    @Override
    public String toString() {
        return "DriverMonitorSystemEventEntity{" +
                "timestamp=" + timestamp +
                ", fd=" + fd +
                ", gaze=" + gaze +
                ", head=" + head +
                ", yawn=" + yawn +
                ", yaw=" + yaw +
                ", pitch=" + pitch +
                ", yawValue=" + yawValue +
                ", pitchValue=" + pitchValue +
                ", rollValue=" + rollValue +
                ", personId=" + personId +
                ", burstImgUrl='" + burstImgUrl + '\'' +
                '}';
    }
}
