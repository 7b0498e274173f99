/*
 * JPA entity for the request service's run state in one cluster, stored in the requestservicestate
 * table. RequestService reads the row for its cluster, sets it to RUNNING at start-up, and keeps
 * polling only while it still holds RUNNING. Changing this row from outside is therefore how a
 * running cluster is told to stop.
 */
package com.lorlevio.libs.request.entity;

import com.lorlevio.libs.request.constants.RequestClusters;
import com.lorlevio.libs.request.constants.RequestServiceState;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "requestservicestate")
public class RequestServiceStateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the id must be set before a new row is saved.
	 */
	@Id
	@Column(name = "requestservicestateid")
	private int requestServiceId;

	@Column(name = "requestservicestate")
	@Enumerated(EnumType.STRING)
	private RequestServiceState requestServiceState;

	/**
	 * RequestService looks up state by this field and uses the first matching row.
	 */
	@Column(name = "serviceCluster")
	@Enumerated(EnumType.STRING)
	private RequestClusters serviceCluster;

	@Column(name = "lastupdatedtimestamp")
	private Date lastUpdatedTimeStamp;

	public RequestServiceState getRequestServiceState() {
		return requestServiceState;
	}

	public void setRequestServiceState(RequestServiceState requestServiceState) {
		this.requestServiceState = requestServiceState;
	}

	public int getRequestServiceId() {
		return requestServiceId;
	}

	public void setRequestServiceId(int requestServiceId) {
		this.requestServiceId = requestServiceId;
	}

	public RequestClusters getServiceCluster() {
		return serviceCluster;
	}

	public void setServiceCluster(RequestClusters serviceCluster) {
		this.serviceCluster = serviceCluster;
	}

	public Date getLastUpdatedTimeStamp() {
		return lastUpdatedTimeStamp;
	}

	public void setLastUpdatedTimeStamp(Date lastUpdatedTimeStamp) {
		this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
	}

}
