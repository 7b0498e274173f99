package com.lorlevio.libs.audit;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Description: 
 * 			Audit log entity to keep track the database insert ,update and delete operations
 */

@Entity
@Table(name = "AUDITLOG")
@SequenceGenerator(name = "idSequence", sequenceName = "auditlogid_seq")
@JsonRootName(value="AuditLog")
@XStreamAlias("AuditLog")
public class AuditLogEntity implements Serializable {

    final private static long serialVersionUID = 1L;

    /**
     * This must stay equal to the varchar(4000) in the entityData column definition.
     * AuditLogBL.createAudit truncates to this length before saving; setEntityData does not.
     */
    public final static int ENTITY_DATA_LENGTH = 4000;
    /**
     * Primary key
     */
    @Column(name = "AUDITLOGID")
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
    private int auditLogId;

    /**
     * Action taken (Update , Insert, Delete)
     */
    @Column(name = "ACTIONTAKEN")
    private String actionTaken;

    /**
     * Entity Identifier
     */
    @Column(name = "ENTITYID")
    private String entityId;

    /**
     * Entity data
     */
    @Column(name = "ENTITYDATA", columnDefinition = "varchar(4000)")
    private String entityData;

    /**
     * Entity Name
     */
    @Column(name = "ENTITYNAME")
    private String entityName;

    /**
     * Host Identifier
     */
    @Column(name = "HOSTID")
    private int hostId;

    /**
     * Sub Organization Identifier
     */
    @Column(name = "SUBORGID")
    private int subOrgId;

    /**
     * Transaction User Identifier
     */
    @Column(name = "TRANSACTIONUSERID")
    private int transactionUserId;

    /**
     * Transaction DateTime
     */
    @Column(name = "TRANSACTIONDATETIME")
    private Date transactionDateTime;

    /**
     * Not mapped to a column, so it is never saved or loaded. It holds a value only while a caller
     * sets it in memory.
     */
    @Transient
    private String transactionUserName;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */

    @Override
    public String toString() {
        // Every field is printed, including entityData of up to 4000 characters, so the output can
        // be long.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * @return the auditLogId
     */
    public int getAuditLogId() {
        return auditLogId;
    }

    /**
     * @param auditLogId
     *            the auditLogId to set
     */
    public void setAuditLogId(int auditLogId) {
        // The key is normally filled from the idSequence generator when the entity is created.
        // AuditLogBL.createAudit returns that generated value.
        this.auditLogId = auditLogId;
    }

    /**
     * @return the actionTaken
     */
    public String getActionTaken() {
        return actionTaken;
    }

    /**
     * @param actionTaken
     *            the actionTaken to set
     */
    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @param entityId
     *            the entityId to set
     */
    public void setEntityId(String entityId) {
        // The id is kept as text; getAuditLogsForEntity compares it with the decimal string of an
        // int id.
        this.entityId = entityId;
    }

    /**
     * @return the entityData
     */
    public String getEntityData() {
        return entityData;
    }

    /**
     * @param entityData
     *            the entityData to set
     */
    public void setEntityData(String entityData) {
        // No length check is made here. Callers that bypass AuditLogBL.createAudit must keep the
        // text within ENTITY_DATA_LENGTH themselves.
        this.entityData = entityData;
    }

    /**
     * @return the entityName
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * @param entityName
     *            the entityName to set
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * @return the hostId
     */
    public int getHostId() {
        return hostId;
    }

    /**
     * @param hostId
     *            the hostId to set
     */
    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    /**
     * @return the subOrgId
     */
    public int getSubOrgId() {
        return subOrgId;
    }

    /**
     * @param subOrgId
     *            the subOrgId to set
     */
    public void setSubOrgId(int subOrgId) {
        this.subOrgId = subOrgId;
    }

    /**
     * @return the transactionUserId
     */
    public int getTransactionUserId() {
        return transactionUserId;
    }

    /**
     * @param transactionUserId
     *            the transactionUserId to set
     */
    public void setTransactionUserId(int transactionUserId) {
        this.transactionUserId = transactionUserId;
    }

    /**
     * @return the transactionDateTime
     */
    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    /**
     * @param transactionDateTime
     *            the transactionDateTime to set
     */
    public void setTransactionDateTime(Date transactionDateTime) {
        // getAuditByTransactionDate matches this value exactly, and getAuditLogsForEntity orders
        // by it.
        this.transactionDateTime = transactionDateTime;
    }

    /**
     * @return the transactionUserName
     */
    public String getTransactionUserName() {
        return transactionUserName;
    }

    /**
     * @param transactionUserName
     *            the transactionUserName to set
     */
    public void setTransactionUserName(String transactionUserName) {
        this.transactionUserName = transactionUserName;
    }
}
