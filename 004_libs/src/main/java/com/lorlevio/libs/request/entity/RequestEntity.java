/*
 * JPA entity for one row of the request table: one scheduled job, naming the background service
 * bean to run, the cluster that owns it, its status, how often it repeats and when it next runs.
 * RequestService loads these rows per cluster, and RequestWorker updates their status and next run
 * time around each execution.
 */
package com.lorlevio.libs.request.entity;

import com.lorlevio.libs.request.constants.RequestClusters;
import com.lorlevio.libs.request.constants.RequestStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "request")
@SequenceGenerator(name = "idSequence",sequenceName="requestid_seq")
public class RequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the database sequence requestid_seq through the idSequence generator, so
	 * new rows need no id set by hand.
	 */
	@Id
	@Column(name = "requestid")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
	private int requestId;

	/**
	 * Stored as the enum constant's name, so renaming a RequestStatus constant means existing rows
	 * no longer match it.
	 */
	@Column(name = "status")
	@Enumerated(EnumType.STRING)
	private RequestStatus status;

	@Column(name = "nextruntime")
	private Date nextRunTime;

	@Column(name = "serviceCluster")
	@Enumerated(EnumType.STRING)
	private RequestClusters serviceCluster;
	
	/**
	 * Interval in seconds: RequestWorker sets nextRunTime to the moment a run finishes plus this
	 * many seconds.
	 */
	@Column(name = "frequency")
	private int frequency;
	
	/**
	 * Spring bean name that RequestService resolves to the AbstractBackgroundService to execute.
	 */
	@Column(name = "service")
	private String service;
	

	public RequestClusters getServiceCluster() {
		return serviceCluster;
	}

	public void setCluster(RequestClusters serviceCluster) {
		this.serviceCluster = serviceCluster;
	}

	
	public int getFrequency() {
		return frequency;
	}

	
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public Date getNextRunTime() {
		return nextRunTime;
	}

	public void setNextRunTime(Date nextRunTime) {
		this.nextRunTime = nextRunTime;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public RequestStatus getStatus() {
		return status;
	}

	public void setStatus(RequestStatus status) {
		this.status = status;
	}

}
