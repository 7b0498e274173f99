/*
 * Holds one shipment data item: an id, a type, a string payload and an expiry date, plus delivery
 * bookkeeping. The id carries the JPA @Id mark. Target time, last delivery time and retry count
 * are JPA @Transient, so JPA does not store them and they come back as null, null and 0 after a
 * load. javax.persistence.Transient does not affect Java serialization, so those three fields
 * still travel when the object is serialized.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Transient;

@JsonRootName(value = "shipmentDataEntity")
@XStreamAlias(value = "shipmentDataEntity")
public class ShipmentDataEntity implements Serializable {

	/**
	 * For persisting in local ShipmentData database.
	 */
	private static final long serialVersionUID = 2771754722017003841L;

	/**
	 * Used as the primary key, so two items with the same shipmentDataId refer to the same stored
	 * record.
	 */
	@Id
	private String shipmentDataId;

	private String shipmentDataType;

	private String shipmentData;
	/**
	 * Stored with the item, and nothing in this class compares it with the current time.
	 */
	private Date expiryDate;
	/**
	 * Not stored, so each loaded copy starts with null here until a setter fills it.
	 */
	@Transient
	private Date targetDateTime;
	@Transient
	private Date lastDeliveredTime;
	/**
	 * A primitive int, so it starts at 0 on a new or reloaded object, and any retry count kept
	 * only here is lost.
	 */
	@Transient
	private int retryCount;

	public String getShipmentDataType() {
		return shipmentDataType;
	}

	public void setShipmentDataType(String shipmentDataType) {
		this.shipmentDataType = shipmentDataType;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public Date getTargetDateTime() {
		return targetDateTime;
	}

	public void setTargetDateTime(Date targetDateTime) {
		this.targetDateTime = targetDateTime;
	}

	public Date getLastDeliveredTime() {
		return lastDeliveredTime;
	}

	public void setLastDeliveredTime(Date lastDeliveredTime) {
		this.lastDeliveredTime = lastDeliveredTime;
	}

	public String getShipmentDataId() {
		return shipmentDataId;
	}

	public void setShipmentDataId(String shipmentDataId) {
		this.shipmentDataId = shipmentDataId;
	}

	public String getShipmentData() {
		return shipmentData;
	}

	public void setShipmentData(String shipmentData) {
		this.shipmentData = shipmentData;
	}

	@Override
	public String toString() {
		// Prints only the id, so the payload, type and dates never appear through toString.
		return "ShipmentDataEntity{" + "shipmentDataId=" + shipmentDataId + '}';
	}

}
