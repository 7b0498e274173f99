/*
 * Carries a data request from a device as an int device id plus an authentication key string. The
 * same root name serves Jackson JSON and XStream XML.
 */
package com.lorlevio.communicator.client.entity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName(value = "dataRequestFromDevice")
@XStreamAlias(value = "dataRequestFromDevice")
public class DataRequestFromDevice implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int deviceId;

	private String authenticationKey;

	/**
	 * reflectionToString reads all instance fields, so the output holds authenticationKey as well
	 * as deviceId.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public String getAuthenticationKey() {
		return authenticationKey;
	}

	public void setAuthenticationKey(String authenticationKey) {
		this.authenticationKey = authenticationKey;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

}
