/*
 * Maps one row of the FRFileCreationQueue table: a person id with its sub-organisation id and
 * zone, plus the status of FR file generation for that person. Ids come from the
 * frFileCreationQueId_seq database sequence through the generator named idSequence.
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

/**
 * SRFR File creation queue
 */
@SequenceGenerator(name = "idSequence", sequenceName = "frFileCreationQueId_seq")
@Entity
@Table(name = "FRFileCreationQueue")
public class FRFileCreationQueueEntity extends QueueEntity
{
    /**
     * Given by the persistence provider from the sequence when the entity is persisted, so a new
     * instance holds 0 until then and callers should not set it for inserts.
     */
    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
    private int frFileCreationQueId;
    private int personId;
    /**
     * Stored as the enum constant's name, so renaming a ProcessStatus constant stops existing rows
     * from loading, while reordering constants has no effect.
     */
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus frFileGenerationStatus;
    private int subOrgId;
    private String zone;

    public int getFrFileCreationQueId() {
        return frFileCreationQueId;
    }

    public void setFrFileCreationQueId(int frFileCreationQueId) {
        this.frFileCreationQueId = frFileCreationQueId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public ProcessStatus getFrFileGenerationStatus() {
        return frFileGenerationStatus;
    }

    public void setFrFileGenerationStatus(ProcessStatus frFileGenerationStatus) {
        this.frFileGenerationStatus = frFileGenerationStatus;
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
