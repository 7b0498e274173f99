/*
 * Wraps one map of string keys to string values under the root name
 * instrumentPurposeDeviceShipmentEntity for XStream and Jackson. The getter returns the stored map
 * itself, so changes made through it affect this object.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

@XStreamAlias("instrumentPurposeDeviceShipmentEntity")
@JsonRootName("instrumentPurposeDeviceShipmentEntity")
public class InstrumentPurposeDeviceShipmentEntity implements Serializable {

    private Map<String, String> instrumentPurposeMap;

    public InstrumentPurposeDeviceShipmentEntity() {
    }

    public Map<String, String> getInstrumentPurposeMap() {
        return instrumentPurposeMap;
    }

    public void setInstrumentPurposeMap(Map<String, String> instrumentPurposeMap) {
        this.instrumentPurposeMap = instrumentPurposeMap;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InstrumentPurposeDeviceShipmentEntity{");
        // A null map appears as the text null in the output.
        sb.append("instrumentPurposeMap=").append(instrumentPurposeMap);
        sb.append('}');
        return sb.toString();
    }
}
