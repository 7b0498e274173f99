/*
 * Embeddable composite key made of sensor name, sensor serial number and instrument, used as the
 * id of InstrumentConfigDeviceEntity. A row is identified by all three values together. The class
 * defines no equals or hashCode of its own.
 */
package com.lorlevio.communicator.dataPersistent.config;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.ToStringBuilder;

@Embeddable
public class InstrumentConfigDeviceCK implements Serializable {
    private String sensor;
    private int sensorSerialNum;
    private String instrument;

    /**
     * No-argument constructor that JPA needs to build the key when it loads rows. The other
     * constructor fills all three parts at once.
     */
    public InstrumentConfigDeviceCK() {
    }

    public InstrumentConfigDeviceCK(String sensor, int sensorSerialNum, String instrument) {
        this.sensor = sensor;
        this.sensorSerialNum = sensorSerialNum;
        this.instrument = instrument;
    }

    /**
     * Names each of the three key parts, and it is the text that
     * InstrumentConfigDeviceEntity.toString embeds for its key.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("sensor", sensor).append("sensorSerialNum", sensorSerialNum)
                .append("instrument", instrument).toString();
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

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }
}
