/*
 * JPA entity recording one run: its calendar day, its start and end instants and its run length in
 * minutes, under an id drawn from the dailyRunTimeSeqId sequence one value at a time.
 */
package com.lorlevio.reports.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One run of the program on one day: one row per start, its end moved on while it runs.
 */
@Entity
@Table
@SequenceGenerator(name = "idSequence", sequenceName = "dailyRunTimeSeqId", allocationSize = 1)
public class DailyRunTime implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
	private int id;
	/**
	 * TemporalType.DATE keeps only the calendar day for dt, while startTime and endTime have no
	 * such restriction.
	 */
	@Temporal(TemporalType.DATE)
	private Date dt;
	private Date startTime;
	private Date endTime;
	/**
	 * The run length is stored rather than computed from the two times, so code that moves endTime
	 * must also update this field; for example, 09:00 to 10:30 gives 90.
	 */
	private int runTimeInMins;

	@Override
	public String toString() {
		return "DailyRunTime{" +
				"id=" + id +
				", dt=" + dt +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", runTimeInMins=" + runTimeInMins +
				'}';
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDt() {
		return dt;
	}

	public void setDt(Date dt) {
		this.dt = dt;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getRunTimeInMins() {
		return runTimeInMins;
	}

	public void setRunTimeInMins(int runTimeInMins) {
		this.runTimeInMins = runTimeInMins;
	}
}
