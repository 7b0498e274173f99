/*
 * JPA entity for the PullFRFileQueue table, where each row is one queued pull-FR-file job for a
 * person, category, sub-organisation and zone. The queue fields it shares with other queues come
 * from QueueEntity. Its key is drawn from the pullFRFileQueId_seq database sequence. Its progress
 * is held in pullFRFileStatus, which is stored as the ProcessStatus constant's name.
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

@Entity
@Table(name = "PullFRFileQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "pullFRFileQueId_seq")
public class PullFRFileQueueEntity extends QueueEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "idSequence")
  private int pullFRFileQueId;
  /**
   * The int and String columns have no constraints here. An unset int is written as 0, and an
   * unset String as null.
   */
  private int personId;
  private String category;
  private int subOrgId;
  private String zone;

  /**
   * Stored as the constant's name, so reordering ProcessStatus constants is harmless, but renaming
   * one leaves existing rows unreadable as that value.
   */
  @Enumerated(EnumType.STRING)
  private ProcessStatus pullFRFileStatus;

  public int getPullFRFileQueId() {
    return pullFRFileQueId;
  }

  public void setPullFRFileQueId(int pullFRFileQueId) {
    this.pullFRFileQueId = pullFRFileQueId;
  }

  public int getPersonId() {
    return personId;
  }

  public void setPersonId(int personId) {
    this.personId = personId;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public ProcessStatus getPullFRFileStatus() {
    return pullFRFileStatus;
  }

  public void setPullFRFileStatus(ProcessStatus pullFRFileStatus) {
    this.pullFRFileStatus = pullFRFileStatus;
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
