/*
 * Maps one row of the ARFileCreationQueue table: a person id with its sub-organisation id and
 * zone, plus the status of AR file generation for that person, stored by enum name.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@SequenceGenerator(name = "idSequence", sequenceName = "arFileCreationQueId_seq")
@Entity
@Table(name = "ARFileCreationQueue")
public class ARFileCreationQueueEntity extends QueueEntity 
{
	/**
	 * Filled by the persistence provider from the arFileCreationQueId_seq sequence when the entity
	 * is persisted, so a new instance holds 0 until then.
	 */
	@Id
	@GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
	private int arFileCreationQueId;
	private int personId;
	private int subOrgId;
	private String zone;
	/**
	 * Stored as the ProcessStatus constant's name, so renaming a constant stops rows that hold the
	 * old name from loading, while reordering constants is harmless.
	 */
	@Enumerated(value = EnumType.STRING)
	private ProcessStatus arFileGenerationStatus;
	
	public int getArFileCreationQueId() {
		return arFileCreationQueId;
	}
	public void setArFileCreationQueId(int arFileCreationQueId) {
		this.arFileCreationQueId = arFileCreationQueId;
	}
	public int getPersonId() {
		return personId;
	}
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	public ProcessStatus getArFileGenerationStatus() {
		return arFileGenerationStatus;
	}
	public void setArFileGenerationStatus(ProcessStatus arFileGenerationStatus) {
		this.arFileGenerationStatus = arFileGenerationStatus;
	}
	public int getSubOrgId() {
		return subOrgId;
	}
	public void setSubOrgId(int subOrgId) {
		this.subOrgId = subOrgId;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	
	
}
