/*
 * A serialisable holder for a list of Polygon, with polygonListTransientEntity as its Jackson root
 * name.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper of the polygon list stored as JSON in InstrumentConfigDeviceEntity.polygonsJSON.
 */
@JsonRootName("polygonListTransientEntity")
public class PolygonListTransientEntity implements Serializable {

    private List<Polygon> polygonList;

    @Override
    public String toString() {
        // The list's own toString runs, so each Polygon's toString appears inside the output.
        return "PolygonListTransientEntity{polygonList=" + polygonList + '}';
    }

    public List<Polygon> getPolygonList() {
        return polygonList;
    }

    public void setPolygonList(List<Polygon> polygonList) {
        this.polygonList = polygonList;
    }
}
