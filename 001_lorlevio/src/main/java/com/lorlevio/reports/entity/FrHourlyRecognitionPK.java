/*
 * Embeddable composite key for hourly recognition rows, combining reader id, day, hour and person
 * id.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Composite key: a person is recognised once per reader, day and hour.
 */
@Embeddable
public class FrHourlyRecognitionPK implements Serializable {
	private String readerId;
	/**
	 * The date keeps only the day and the hour sits in hr, so recognitions at 14:05 and at 14:50
	 * with the same hr, person and reader share one key.
	 */
	@Temporal(TemporalType.DATE)
	private Date date;
	private int hr;
	private int personId;

	@Override
	public String toString() {
		return "FrHourlyRecognitionPK{" +
				"readerId='" + readerId + '\'' +
				", date=" + date +
				", hr=" + hr +
				", personId=" + personId +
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

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}
}
