/*
 * Embeddable composite key of sensor name and sensor serial number, used as the id of
 * SensorConfigDeviceEntity. Unlike the instrument key, it defines equality and hashing on both
 * parts. Two keys built from the same values therefore match in hash-based collections.
 */
package com.lorlevio.communicator.dataPersistent.config;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class SensorConfigDeviceCK implements Serializable {
    private String sensor;
    private int sensorSerialNum;

    /**
     * No-argument constructor that JPA needs to build the key when it loads rows.
     */
    public SensorConfigDeviceCK() {
    }

    public SensorConfigDeviceCK(String sensor, int sensorSerialNum) {
        this.sensor = sensor;
        this.sensorSerialNum = sensorSerialNum;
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

    /**
     * Keys are equal only when their classes match exactly and both the serial number and the
     * sensor name are equal. The int comparison runs first and returns early on a mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SensorConfigDeviceCK that = (SensorConfigDeviceCK) o;

        if (sensorSerialNum != that.sensorSerialNum)
            return false;
        return sensor.equals(that.sensor);

    }

    /**
     * Combines the two fields that equals compares. For example, a sensor whose name hashes to h
     * with serial 5 gives 31*h+5, so equal keys always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = sensor.hashCode();
        result = 31 * result + sensorSerialNum;
        return result;
    }
}
