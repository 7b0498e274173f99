/*
 * Maps a table whose rows consist solely of their composite key, so a row's presence is all it
 * records.
 */
package com.lorlevio.reports.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class FrHourlyRecognition {
	/**
	 * With no other mapped columns, a loaded row carries nothing beyond this key object.
	 */
	@Id
	private FrHourlyRecognitionPK frHourlyRecognitionPK;

	@Override
	public String toString() {
		return "FrHourlyRecognition{" +
				"frHourlyRecognitionPK=" + frHourlyRecognitionPK +
				'}';
	}

	public FrHourlyRecognitionPK getFrHourlyRecognitionPK() {
		return frHourlyRecognitionPK;
	}

	public void setFrHourlyRecognitionPK(FrHourlyRecognitionPK frHourlyRecognitionPK) {
		this.frHourlyRecognitionPK = frHourlyRecognitionPK;
	}
}
