/*
 * Maps a vehicle row keyed by its vehicleLPNumber string and passes the same object to Solr
 * through @Field annotations on the number, the owner text and the remarks. The category is held
 * as a VehicleCategory enum and stored by name in the database. Solr reads and writes the category
 * through the String accessor pair, which converts between the enum and its name.
 */
package com.lorlevio.srfrEntities.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.lorlevio.srfrEntities.constants.VehicleCategory;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.solr.client.solrj.beans.Field;

@Entity
@Table(name = "vehicle")
@XStreamAlias(value="vehicleEntity")
@JsonRootName(value="vehicleEntity")
public class VehicleEntity extends SolrizedEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Natural key with no generator, so the caller must set it before saving; the same value is
     * indexed in Solr.
     */
    @Id
    @Field
    private String vehicleLPNumber;
    @Field
    private String ownerText;
    /**
     * The column holds up to 4000 characters, and the text is also indexed in Solr.
     */
    @Column(columnDefinition="varchar (4000)")
    @Field
    private String remarks;
    @Enumerated(EnumType.STRING)
    private VehicleCategory vehicleCategory;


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

    /**
     * Null when no category is set.
     */
    public String getVehicleCategoryStr() {
        return vehicleCategory == null ? null : vehicleCategory.toString();
    }

    // Solr stores the category as its enum name
    @Field(value = "vehicleCategory")
    @JsonIgnore
    public void setVehicleCategoryStr(String vehicleCategory) {
        // valueOf needs an exact constant name: a null argument throws NullPointerException, and
        // any other text, such as "suspect" in lower case, throws IllegalArgumentException. As a
        // result, a document whose stored value is not Suspect, Resident or Unknown cannot be
        // bound.
        this.vehicleCategory = VehicleCategory.valueOf(vehicleCategory);
    }
}
