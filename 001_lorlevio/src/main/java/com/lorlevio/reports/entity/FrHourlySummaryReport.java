/*
 * Holds a reader's walk-in totals for one keyed hour, split into males, females and
 * not-classified, under an embedded id that FrHourlySummaryReportDAO filters by date and reader
 * and sorts by hr. Besides the mapped columns it carries a transient list of age/gender rows that
 * Hibernate never fills; code wanting that breakdown must load it separately and attach it with
 * setAgeGenderReportList.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
public class FrHourlySummaryReport implements Serializable {
	/**
	 * The DAO queries frHourlySummaryReportPK.date and .readerId and orders by .hr through this
	 * field.
	 */
	@Id
	private FrHourlySummaryReportPK frHourlySummaryReportPK;
	/**
	 * The four counts are primitive ints read straight from the row; nothing in this class
	 * computes them or checks them against one another.
	 */
	private int totalWalkins;
	private int totalMales;
	private int totalFemales;
	private int notClassified;

	@Transient
	private List<FrHourlyAgeGenderReport> ageGenderReportList;

	@Override
	public String toString() {
		return "FrHourlySummaryReport{" +
				"frHourlySummaryReportPK=" + frHourlySummaryReportPK +
				", totalWalkins=" + totalWalkins +
				", totalMales=" + totalMales +
				", totalFemales=" + totalFemales +
				", notClassified=" + notClassified +
				", ageGenderReportList=" + ageGenderReportList +
				'}';
	}

	public List<FrHourlyAgeGenderReport> getAgeGenderReportList() {
		return ageGenderReportList;
	}

	public void setAgeGenderReportList(List<FrHourlyAgeGenderReport> ageGenderReportList) {
		this.ageGenderReportList = ageGenderReportList;
	}

	public FrHourlySummaryReportPK getFrHourlySummaryReportPK() {
		return frHourlySummaryReportPK;
	}

	public void setFrHourlySummaryReportPK(FrHourlySummaryReportPK frHourlySummaryReportPK) {
		this.frHourlySummaryReportPK = frHourlySummaryReportPK;
	}

	public int getTotalWalkins() {
		return totalWalkins;
	}

	public void setTotalWalkins(int totalWalkins) {
		this.totalWalkins = totalWalkins;
	}

	public int getTotalMales() {
		return totalMales;
	}

	public void setTotalMales(int totalMales) {
		this.totalMales = totalMales;
	}

	public int getTotalFemales() {
		return totalFemales;
	}

	public void setTotalFemales(int totalFemales) {
		this.totalFemales = totalFemales;
	}

	public int getNotClassified() {
		return notClassified;
	}

	public void setNotClassified(int notClassified) {
		this.notClassified = notClassified;
	}
}
