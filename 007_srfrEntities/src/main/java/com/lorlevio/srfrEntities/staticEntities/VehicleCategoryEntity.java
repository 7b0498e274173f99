/*
 * JPA entity for the vehicleCategory lookup table, whose only column, the category string, is its
 * primary key. It is aliased vehicleCategoryEntity for Jackson JSON and XStream XML.
 */
package com.lorlevio.srfrEntities.staticEntities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "vehicleCategory")
@XStreamAlias("vehicleCategoryEntity")
@JsonRootName("vehicleCategoryEntity")
public class VehicleCategoryEntity {

  /**
   * Being the id, each vehicle category value is unique in the table.
   */
  @Id private String vehicleCategory;

  public String getVehicleCategory() {
    return vehicleCategory;
  }

  public void setVehicleCategory(String vehicleCategory) {
    this.vehicleCategory = vehicleCategory;
  }
}
