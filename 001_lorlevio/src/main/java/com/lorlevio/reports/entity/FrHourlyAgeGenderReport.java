/*
 * Maps one row of the hourly age/gender walk-in table: a composite key object and the walk-in
 * count stored under it. FrHourlyAgeGenderReportDAO filters on the key's readerId, date and hr and
 * sums numOfWalkins; FrHourlySummaryReport can carry a list of these rows.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class FrHourlyAgeGenderReport implements Serializable {
	/**
	 * The whole embeddable object is the identifier, so queries reach its parts through paths such
	 * as frHourlyAgeGenderReportPK.hr.
	 */
	@Id
	private FrHourlyAgeGenderReportPK frHourlyAgeGenderReportPK;
	private int numOfWalkins;

	@Override
	public String toString() {
		return "FrHourlyAgeGenderReport{" +
				"frHourlyAgeGenderReportPK=" + frHourlyAgeGenderReportPK +
				", numOfWalkins=" + numOfWalkins +
				'}';
	}

	public FrHourlyAgeGenderReportPK getFrHourlyAgeGenderReportPK() {
		return frHourlyAgeGenderReportPK;
	}

	public void setFrHourlyAgeGenderReportPK(FrHourlyAgeGenderReportPK frHourlyAgeGenderReportPK) {
		this.frHourlyAgeGenderReportPK = frHourlyAgeGenderReportPK;
	}

	public int getNumOfWalkins() {
		return numOfWalkins;
	}

	public void setNumOfWalkins(int numOfWalkins) {
		this.numOfWalkins = numOfWalkins;
	}
}
