/*
 * Forms the embedded composite identifier of HourlyAlertTypeReport; readerId, date, dateHr and
 * alertType together pick out one row.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;

@Embeddable
public class HourlyAlertTypeReportPK implements Serializable {
	private String readerId;
	private Date date;
	/**
	 * The only key part HourlyAlertTypeReportDAO queries on, compared for exact equality.
	 */
	private Date dateHr;
	private String alertType;

	@Override
	public String toString() {
		return "HourlyAlertTypeReportPK{" +
				"readerId='" + readerId + '\'' +
				", date=" + date +
				", dateHr=" + dateHr +
				", alertType='" + alertType + '\'' +
				'}';
	}

	public String getReaderId() {
		return readerId;
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDateHr() {
		return dateHr;
	}

	public void setDateHr(Date dateHr) {
		this.dateHr = dateHr;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}
}
