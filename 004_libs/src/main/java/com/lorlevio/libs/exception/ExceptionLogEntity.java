/*
 * JPA entity for one row of the exceptionlog table. ExceptionLogBL.logExceptionLog fills every
 * field except the id and hands the object to the DAO to persist. getExceptionLog returns the same
 * type when it reads a row back by id.
 */
package com.lorlevio.libs.exception;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "exceptionlog")
public class ExceptionLogEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database sequence exceptionlogid_seq supplies the id at persist time. Because the field
	 * is a primitive long, an entity that has not been saved reads 0 rather than null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "exceptionlogid_seq")
	@SequenceGenerator(name = "exceptionlogid_seq", sequenceName = "exceptionlogid_seq")
	@Column(name = "exceptionlogid", nullable = false)
	private long exceptionLogId;

	@Basic
	@Column(name = "servicename")
	private String serviceName;
	
	@Basic
	@Column(name = "servicesubcategory")
	private String serviceSubCategory;

	
	/**
	 * logExceptionLog sets this to the current time when it builds the entity, not the time the
	 * exception happened.
	 */
	@Basic
	@Column(name = "rundate")
	private Date runDate;
	
	/**
	 * logExceptionLog cuts messages longer than 250 characters down to their first 250 before
	 * setting this field.
	 */
	@Basic
	@Column(name = "exceptionlogstring")
	private String exceptionLogString;

	/**
	 * The column is declared varchar(4000), and logExceptionLog trims the text to 4000 characters
	 * before setting it so it fits.
	 */
	@Basic
	@Column(name="entity", columnDefinition = "varchar(4000)")
	private String entity;
	
	/**
	 * Lists the id, service name, subcategory, run date and message text, but not the entity
	 * field. The debug line in getExceptionLog prints this form.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExceptionLogEntity [exceptionLogId=");
		builder.append(exceptionLogId);
		builder.append(", serviceName=");
		builder.append(serviceName);
		builder.append(", serviceSubCategory=");
		builder.append(serviceSubCategory);
		builder.append(", runDate=");
		builder.append(runDate);
		builder.append(", exceptionLogString=");
		builder.append(exceptionLogString);
		builder.append("]");
		return builder.toString();
	}

	public long getExceptionLogId() {
		return exceptionLogId;
	}

	public void setExceptionLogId(long exceptionLogId) {
		this.exceptionLogId = exceptionLogId;
	}

	public String getExceptionLogString() {
		return exceptionLogString;
	}

	public void setExceptionLogString(String exceptionLogString) {
		this.exceptionLogString = exceptionLogString;
	}

	public Date getRunDate() {
		return runDate;
	}

	public void setRunDate(Date runDate) {
		this.runDate = runDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceSubCategory() {
		return serviceSubCategory;
	}

	public void setServiceSubCategory(String serviceSubCategory) {
		this.serviceSubCategory = serviceSubCategory;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
