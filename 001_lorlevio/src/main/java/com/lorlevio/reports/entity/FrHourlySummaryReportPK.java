/*
 * Embeddable composite key for hourly summary rows, combining reader id, day and hour.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Composite key: a row is unique per reader, day and hour.
 */
@Embeddable
public class FrHourlySummaryReportPK implements Serializable {
	private String readerId;
	/**
	 * Only the day is stored here, so the time of day lives only in hr; two keys differ by hour
	 * solely through that field.
	 */
	@Temporal(TemporalType.DATE)
	private Date date;
	private int hr;

	@Override
	public String toString() {
		return "FrHourlySummaryReportPK{" +
				"readerId='" + readerId + '\'' +
				", date=" + date +
				", hr=" + hr +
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
}
