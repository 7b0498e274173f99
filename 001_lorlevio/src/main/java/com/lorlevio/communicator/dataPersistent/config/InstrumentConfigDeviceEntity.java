/*
 * JPA entity for the InstrumentConfigDevice table, keyed by the three-part sensor, serial number
 * and instrument key, holding an enabled flag and a list of polygons. The polygons are persisted
 * as one JSON string that wraps the list in a PolygonListTransientEntity. The list field is
 * transient: getPolygons rebuilds it from the string on every call, and setPolygons rewrites the
 * string from any non-null list. Jackson is told to skip the JSON string itself.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Entity
@Table(name = "InstrumentConfigDevice")
@JsonRootName(value = "instrumentConfigDeviceEntity")
public class InstrumentConfigDeviceEntity implements Serializable {
    private static Logger LOG = LoggerFactory.getLogger(InstrumentConfigDeviceEntity.class);

    private static final long serialVersionUID = 7290495198057033705L;

    @Id
    private InstrumentConfigDeviceCK instrumentConfigDeviceCK;

    /**
     * The wide column holds the whole serialized polygon list, each polygon's points and settings
     * map included, in one value.
     */
    @Column(columnDefinition = "VARCHAR(32672)")
    @JsonIgnore
    private String polygonsJSON;

    /**
     * Not a column. It caches the last parsed or set list, and is returned as it stands when the
     * JSON is blank or fails to parse.
     */
    @Transient
    private List<Polygon> polygons;

    private boolean enabled;


    /**
     * Shows the key and the raw JSON only, leaving out the enabled flag and the parsed list.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("instrumentConfigDeviceCK", instrumentConfigDeviceCK)
                .append("polygonsJSON", polygonsJSON).toString();
    }

    public InstrumentConfigDeviceCK getInstrumentConfigDeviceCK() {
        return instrumentConfigDeviceCK;
    }

    public void setInstrumentConfigDeviceCK(InstrumentConfigDeviceCK instrumentConfigDeviceCK) {
        this.instrumentConfigDeviceCK = instrumentConfigDeviceCK;
    }

    /**
     * Each call logs and, when polygonsJSON has non-whitespace text, parses it again and unwraps
     * the list from PolygonListTransientEntity. A LibraryException prints its trace and leaves the
     * earlier cached list in place, which is then returned.
     */
    public List<Polygon> getPolygons() {
        LOG.info("Inside...getter ..1..getPolygons");
        LOG.info("PolygonsJSON..2..is {}", polygonsJSON);
        if (polygonsJSON != null && polygonsJSON.trim().length() > 0) {
            try {
                LOG.info("Inside...if 3....");
                PolygonListTransientEntity polygonListTransientEntity =
                        JsonConverter.fromJsonNoRootValue(polygonsJSON, PolygonListTransientEntity.class);
                this.polygons = polygonListTransientEntity.getPolygonList();
                LOG.info("after deserializing..4..polygons is {}", this.polygons);
            } catch (LibraryException e) {
                e.printStackTrace();
            }
        }
        return polygons;
    }

    /**
     * A null list leaves polygonsJSON unchanged, so the next getPolygons call parses the old JSON
     * and returns the old polygons again. A non-null list, even an empty one, is wrapped and
     * written over the stored JSON.
     */
    public void setPolygons(List<Polygon> polygons) {
        if (polygons != null) {
            PolygonListTransientEntity polygonListTransientEntity = new PolygonListTransientEntity();
            polygonListTransientEntity.setPolygonList(polygons);
            this.polygonsJSON = JsonConverter.toJsonQuietlyNoRootValue(polygonListTransientEntity);
        }
        this.polygons = polygons;
    }

    public String getPolygonsJSON() {
        return polygonsJSON;
    }

    public void setPolygonsJSON(String polygonsJSON) {
        this.polygonsJSON = polygonsJSON;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
