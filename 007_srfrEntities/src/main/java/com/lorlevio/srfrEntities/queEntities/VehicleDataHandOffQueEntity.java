/*
 * JPA entity for the vehicleDataHandOffQue table, where each row is one queued hand-off of a
 * vehicle's data, keyed by vehicleLPNumber, with a sub-organisation and zone. It extends
 * QueueEntity for the shared queue fields. Keys come from the vehicleDataHandOffQueId_seq
 * sequence. handOffStatus tracks progress as a ProcessStatus name.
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
@Table(name = "vehicleDataHandOffQue")
@SequenceGenerator(name = "idSequence", sequenceName = "vehicleDataHandOffQueId_seq")
public class VehicleDataHandOffQueEntity extends QueueEntity {

  /**
   * Assigned from vehicleDataHandOffQueId_seq on persist, through the generator named idSequence
   * declared on the class.
   */
  @Id @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "idSequence")
  private int vehicleDataHandOffQueId;

  /**
   * Stored as given, with no normalisation or uniqueness rule here, so the same value can be
   * queued more than once.
   */
  private String vehicleLPNumber;

  /**
   * Persisted as the enum constant's name, so changing a ProcessStatus constant's name breaks rows
   * that already hold it.
   */
  @Enumerated(EnumType.STRING)
  private ProcessStatus handOffStatus;

  private int subOrgId;
  private String zone;

  public int getVehicleDataHandOffQueId() {
    return vehicleDataHandOffQueId;
  }

  public void setVehicleDataHandOffQueId(int vehicleDataHandOffQueId) {
    this.vehicleDataHandOffQueId = vehicleDataHandOffQueId;
  }

  public String getVehicleLPNumber() {
    return vehicleLPNumber;
  }

  public void setVehicleLPNumber(String vehicleLPNumber) {
    this.vehicleLPNumber = vehicleLPNumber;
  }

  public ProcessStatus getHandOffStatus() {
    return handOffStatus;
  }

  public void setHandOffStatus(ProcessStatus handOffStatus) {
    this.handOffStatus = handOffStatus;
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
