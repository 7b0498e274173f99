/*
 * JPA entity for the ShipmentDataVersion table, storing one version number per shipment data type.
 * The type string is the primary key, so the table holds at most one row per type.
 */
package com.lorlevio.communicator.dataPersistent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ShipmentDataVersion")
public class ShipmentDataVersionEntity implements Serializable {
    private static final long serialVersionUID = 3450206938078146678L;

    @Id
    private String shipmentDataType;
    /**
     * Plain long that defaults to 0 on a new instance until a version is set.
     */
    private long version;

    public String getShipmentDataType() {
        return shipmentDataType;
    }

    public void setShipmentDataType(String shipmentDataType) {
        this.shipmentDataType = shipmentDataType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
