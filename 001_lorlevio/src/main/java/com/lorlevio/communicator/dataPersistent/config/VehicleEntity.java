/*
 * JPA entity for the vehicle table, keyed by vehicleLPNumber, holding owner text, remarks, a
 * VehicleCategory and a receipt time. The key gives one row per vehicleLPNumber. Unlike the config
 * entities beside it, it keeps no JSON-backed fields: every value maps straight to a column.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.lorlevio.communicator.dataFromServer.entity.config.VehicleCategory;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "vehicle")
public class VehicleEntity implements Serializable {
    private static final long serialVersionUID = 1774101309048672182L;

    @Id
    private String vehicleLPNumber;
    private String ownerText;

    /**
     * The column definition allows remarks of up to 4000 characters rather than the provider's
     * default string length.
     */
    @Column(columnDefinition = "varchar (4000)")
    private String remarks;
    /**
     * No mapping annotation is given, so the JPA provider's default for VehicleCategory's type
     * decides how the value is stored.
     */
    private VehicleCategory vehicleCategory;

    private Date receiptTime;

    public String getVehicleLPNumber() {
        return vehicleLPNumber;
    }

    public void setVehicleLPNumber(String vehicleLPNumber) {
        this.vehicleLPNumber = vehicleLPNumber;
    }

    public String getOwnerText() {
        return ownerText;
    }

    public void setOwnerText(String ownerText) {
        this.ownerText = ownerText;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public VehicleCategory getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(VehicleCategory vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    public Date getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Date receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * Lists every field and quotes the string fields. Null values print as the word null inside or
     * outside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VehicleEntity{");
        sb.append("vehicleLPNumber='").append(vehicleLPNumber).append('\'');
        sb.append(", ownerText='").append(ownerText).append('\'');
        sb.append(", remarks='").append(remarks).append('\'');
        sb.append(", vehicleCategory=").append(vehicleCategory);
        sb.append(", receiptTime=").append(receiptTime);
        sb.append('}');
        return sb.toString();
    }
}
