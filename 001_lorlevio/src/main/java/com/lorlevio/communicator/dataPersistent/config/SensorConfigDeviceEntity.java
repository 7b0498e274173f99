/*
 * JPA entity for the SensorConfigDevice table, keyed by sensor name and serial number, holding a
 * description and a settings map. The map is persisted as a JSON string column of up to 4000
 * characters. The map field is transient: getSensorConfig rebuilds it from that string on every
 * call, and setSensorConfig writes the string from any non-null map.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "SensorConfigDevice")
@JsonRootName(value = "sensorConfigDeviceEntity")
public class SensorConfigDeviceEntity implements Serializable {
    private static final long serialVersionUID = 4344097805395133639L;

    @Id
    private SensorConfigDeviceCK sensorConfigDeviceCK;
    private String sensorDescription;

    /**
     * Jackson is told to skip this string. It is the form the table stores, limited to 4000
     * characters by the column definition.
     */
    @JsonIgnore
    @Column(columnDefinition = "VARCHAR(4000)")
    protected String sensorConfigJSON;

    /**
     * Not a column. It caches the last parsed or set map, and is returned when the JSON is blank
     * or fails to parse.
     */
    @Transient
    private Map<String, Object> sensorConfig;

    public SensorConfigDeviceCK getSensorConfigDeviceCK() {
        return sensorConfigDeviceCK;
    }

    public void setSensorConfigDeviceCK(SensorConfigDeviceCK sensorConfigDeviceCK) {
        this.sensorConfigDeviceCK = sensorConfigDeviceCK;
    }

    public String getSensorDescription() {
        return sensorDescription;
    }

    public void setSensorDescription(String sensorDescription) {
        this.sensorDescription = sensorDescription;
    }

    public String getSensorConfigJSON() {
        return sensorConfigJSON;
    }

    public void setSensorConfigJSON(String sensorConfigJSON) {
        this.sensorConfigJSON = sensorConfigJSON;
    }

    /**
     * The JSON is parsed again on each call if it has non-whitespace text. Because the target is
     * the raw Map class, value types are whatever the parser produces. A LibraryException prints
     * its trace and returns the previously cached map.
     */
    public Map<String, Object> getSensorConfig() {
        if (sensorConfigJSON != null && sensorConfigJSON.trim().length() > 0) {
            try {
                this.sensorConfig = JsonConverter.fromJsonNoRootValue(sensorConfigJSON, Map.class);
            } catch (LibraryException e) {
                e.printStackTrace();
            }
        }
        return sensorConfig;
    }

    /**
     * A null map leaves the stored JSON unchanged, so getSensorConfig still returns the old
     * settings. A non-null map, even an empty one, replaces the stored JSON.
     */
    public void setSensorConfig(Map<String, Object> sensorConfig) {
        if (sensorConfig != null) {
            this.sensorConfigJSON = JsonConverter.toJsonQuietlyNoRootValue(sensorConfig);
        }
        this.sensorConfig = sensorConfig;
    }
}
