/*
 * Maps one hourly person-category row: a composite key of reader, day, hour and person category,
 * plus a count for that key.
 */
package com.lorlevio.reports.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class FrHourlyPersonCategoryReport {
	/**
	 * Each distinct readerId, date, hr and personCategory combination is its own row, so one hour
	 * holds one row per category.
	 */
	@Id
	private FrHourlyPersonCategoryReportPK frHourlyPersonCategoryReportPK;
	/**
	 * A primitive int, so an entity never given a value reads 0 rather than null.
	 */
	private int count;

	@Override
	public String toString() {
		return "FrHourlyPersonCategoryReport{" +
				"frHourlyPersonCategoryReportPK=" + frHourlyPersonCategoryReportPK +
				", count=" + count +
				'}';
	}

	public FrHourlyPersonCategoryReportPK getFrHourlyPersonCategoryReportPK() {
		return frHourlyPersonCategoryReportPK;
	}

	public void setFrHourlyPersonCategoryReportPK(FrHourlyPersonCategoryReportPK frHourlyPersonCategoryReportPK) {
		this.frHourlyPersonCategoryReportPK = frHourlyPersonCategoryReportPK;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
