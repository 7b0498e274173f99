/*
 * Carries one acknowledgement from a device for a shipment data item, pairing a device id with the
 * shipment data id. The root name is shared by Jackson and XStream.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName(value = "dataAcknowledgementFromDevice")
@XStreamAlias(value = "dataAcknowledgementFromDevice")
public class DataAcknowledgementFromDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a long here, while the device request entities hold the device id as an int.
	 */
	private long deviceId;

	private String shipmentDataId;

	/**
	 * Reflection prints every instance field, for example
	 * DataAcknowledgementFromDevice[deviceId=5,shipmentDataId=a1].
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public String getShipmentDataId() {
		return shipmentDataId;
	}

	public void setShipmentDataId(String shipmentDataId) {
		this.shipmentDataId = shipmentDataId;
	}

}
