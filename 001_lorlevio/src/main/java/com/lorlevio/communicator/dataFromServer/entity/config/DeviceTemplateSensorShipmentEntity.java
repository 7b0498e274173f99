/*
 * Describes one sensor of a device template: the template id, the sensor name, a suppressed flag
 * and a map of sensor settings, bound under the root name deviceTemplateSensorShipmentEntity for
 * XStream and Jackson. Each field is read and replaced through its own getter and setter, with no
 * checks on the values.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

@XStreamAlias("deviceTemplateSensorShipmentEntity")
@JsonRootName("deviceTemplateSensorShipmentEntity")
public class DeviceTemplateSensorShipmentEntity implements Serializable {

    private static final long serialVersionUID = -4246584035249773639L;

    private int	deviceTemplateId;
    private String sensor;
    private boolean suppressed;
    /**
     * The values are typed Object, so readers must cast each entry to the type they expect.
     */
    private Map<String, Object> sensorConfig;
    
    public DeviceTemplateSensorShipmentEntity() { }

    public int getDeviceTemplateId() {
        return deviceTemplateId;
    }

    public void setDeviceTemplateId(int deviceTemplateId) {
        this.deviceTemplateId = deviceTemplateId;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public Map<String, Object> getSensorConfig() {
        return sensorConfig;
    }

    public void setSensorConfig(Map<String, Object> sensorConfig) {
        this.sensorConfig = sensorConfig;
    }

    @Override
    public String toString() {
        // Only the sensor name is quoted, so a null sensor prints as 'null' inside quotes, while
        // the map prints through its own toString.
        return "DeviceTemplateSensorShipmentEntity{" +
                "deviceTemplateId=" + deviceTemplateId +
                ", sensor='" + sensor + '\'' +
                ", suppressed=" + suppressed +
                ", sensorConfig=" + sensorConfig +
                '}';
    }
}
