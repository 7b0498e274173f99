/*
 * Embeddable composite key for hourly face-report rows broken down by age group and gender,
 * combining reader id, day, hour, age group and gender.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Composite key: a row is unique per reader, day, hour, age group and gender.
 */
@Embeddable
public class FrHourlyAgeGenderReportPK implements Serializable {
	private String readerId;
	/**
	 * Only the day part of date is stored, so two instants on the same day with the same hr,
	 * reader, age group and gender map to one key.
	 */
	@Temporal(TemporalType.DATE)
	private Date date;
	/**
	 * The hour is kept in its own field because date holds no time of day; nothing here limits its
	 * range.
	 */
	private int hr;
	private String ageGroup;
	private String gender;

	@Override
	public String toString() {
		return "FrHourlyAgeGenderReportPK{" +
				"readerId='" + readerId + '\'' +
				", date=" + date +
				", hr=" + hr +
				", ageGroup='" + ageGroup + '\'' +
				", gender='" + gender + '\'' +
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

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
