/*
 * Maps one hourly alert-type row: an embedded key of reader, day, hour instant and alert type,
 * plus a count for that key.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class HourlyAlertTypeReport implements Serializable {
	/**
	 * HourlyAlertTypeReportDAO reaches hourlyAlertTypeReportPK.dateHr through this field.
	 */
	@Id
	private HourlyAlertTypeReportPK hourlyAlertTypeReportPK;
	/**
	 * Primitive int, so it reads 0 when unset.
	 */
	private int count;

	@Override
	public String toString() {
		return "HourlyAlertTypeReport{" +
				"hourlyAlertTypeReportPK=" + hourlyAlertTypeReportPK +
				", count=" + count +
				'}';
	}

	public HourlyAlertTypeReportPK getHourlyAlertTypeReportPK() {
		return hourlyAlertTypeReportPK;
	}

	public void setHourlyAlertTypeReportPK(HourlyAlertTypeReportPK hourlyAlertTypeReportPK) {
		this.hourlyAlertTypeReportPK = hourlyAlertTypeReportPK;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
