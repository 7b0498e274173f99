/*
 * Serializable value object for one polygon in an instrument configuration: an id, its ordered
 * points and a free-form settings map. InstrumentConfigDeviceEntity stores lists of these as one
 * JSON string, so these property names are the keys that appear in that stored text.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.lorlevio.communicator.dataFromServer.entity.config.Point;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Polygon implements Serializable {
    private static final long serialVersionUID = -7887575862863353299L;

    private String polygonId;
    /**
     * Point comes from the server-side config package, so the points share that type with data
     * received from the server.
     */
    private List<Point> points;
    /**
     * Untyped settings with no schema enforced here, so keys and value types are whatever the
     * stored JSON holds after it is parsed.
     */
    private Map<String, Object> instrumentConfig;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Polygon{");
        sb.append("polygonId='").append(polygonId).append('\'');
        sb.append(", points=").append(points);
        sb.append(", instrumentConfig=").append(instrumentConfig);
        sb.append('}');
        return sb.toString();
    }

    public String getPolygonId() {
        return polygonId;
    }

    public void setPolygonId(String polygonId) {
        this.polygonId = polygonId;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public Map<String, Object> getInstrumentConfig() {
        return instrumentConfig;
    }

    public void setInstrumentConfig(Map<String, Object> instrumentConfig) {
        this.instrumentConfig = instrumentConfig;
    }
}
