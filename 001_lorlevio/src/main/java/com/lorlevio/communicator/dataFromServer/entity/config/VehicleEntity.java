/*
 * Extends SolrizedEntity with a plate number, owner text, remarks and a VehicleCategory, bound
 * under the root name vehicleEntity. The category can be set either as the enum or as its name
 * string, and both paths write the same field.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("vehicleEntity")
@JsonRootName("vehicleEntity")
public class VehicleEntity extends SolrizedEntity{
	
	private static final long serialVersionUID = 1L;
	
	private String vehicleLPNumber;
	private String ownerText;
	private String remarks;
	
	private VehicleCategory vehicleCategory;
	
	public VehicleEntity() {
		super();
	}
	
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
	 * Throws NullPointerException when no category has been set, because it calls toString on the
	 * field.
	 */
	public String getVehicleCategoryStr() {
		return vehicleCategory.toString();
	}

	public void setVehicleCategoryStr(String vehicleCategory) {
		// Enum.valueOf needs the exact constant name, so "Suspect" works, but "suspect" or an
		// unknown name throws IllegalArgumentException, and null throws NullPointerException.
		this.vehicleCategory = VehicleCategory.valueOf(vehicleCategory);
	}
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("VehicleEntity{");
		
		// Only the four fields declared in this class are printed; none come from SolrizedEntity.
		sb.append(", vehicleLPNumber='").append(vehicleLPNumber).append('\'');
		sb.append(", ownerText='").append(ownerText).append('\'');
		sb.append(", remarks='").append(remarks).append('\'');
		sb.append(", vehicleCategory=").append(vehicleCategory);
		sb.append('}');
		return sb.toString();
	}
}
