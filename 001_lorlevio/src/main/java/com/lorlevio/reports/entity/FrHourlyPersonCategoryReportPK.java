/*
 * Serves as the embedded composite identifier of FrHourlyPersonCategoryReport; all four fields
 * together pick out one row.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class FrHourlyPersonCategoryReportPK implements Serializable {
	private String readerId;
	/**
	 * TemporalType.DATE maps to a SQL DATE, so only the calendar day is kept and any time of day
	 * on the Date set here is not stored.
	 */
	@Temporal(TemporalType.DATE)
	private Date date;
	/**
	 * Primitive int, defaulting to 0 when never set, so an unset hour looks the same as hour 0.
	 */
	private int hr;
	private String personCategory;

	@Override
	public String toString() {
		return "FrHourlyPersonCategoryReportPK{" +
				"readerId='" + readerId + '\'' +
				", date=" + date +
				", hr=" + hr +
				", personCategory='" + personCategory + '\'' +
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

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public String getPersonCategory() {
		return personCategory;
	}

	public void setPersonCategory(String personCategory) {
		this.personCategory = personCategory;
	}
}
