/*
 * JPA entity for the DayPartDevice table. Each row holds one day part with a sequence-generated id
 * and a DeviceSensitivity, and its other fields match DayPartTransEntity one for one.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.lorlevio.communicator.constants.DeviceSensitivity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One day part: from startTime (inclusive) to endTime (exclusive), both in minutes of the day.
 */
@Entity
@Table(name = "DayPartDevice")
@SequenceGenerator(name = "idSequence", sequenceName = "dayPartDeviceSeqId", allocationSize = 1)
public class DayPartDeviceEntity implements Serializable {

    /**
     * Ids come from the dayPartDeviceSeqId sequence through the idSequence generator;
     * allocationSize 1 makes each insert fetch the next value instead of preallocating a block.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
    private int id;
    /**
     * For example, startTime 1320 and endTime 1440 cover 22:00 up to midnight; nothing here checks
     * that startTime is below endTime.
     */
    private int startTime;
    private int endTime;
    /**
     * The enum is stored by constant name, so renaming a DeviceSensitivity constant stops existing
     * rows from loading, while reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    private DeviceSensitivity deviceSensitivity;

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("startTime", startTime)
                .append("endTime", endTime).append("deviceSensitivity", deviceSensitivity).toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public DeviceSensitivity getDeviceSensitivity() {
        return deviceSensitivity;
    }

    public void setDeviceSensitivity(DeviceSensitivity deviceSensitivity) {
        this.deviceSensitivity = deviceSensitivity;
    }
}
