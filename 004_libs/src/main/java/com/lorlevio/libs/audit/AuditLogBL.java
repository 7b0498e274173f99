package com.lorlevio.libs.audit;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Description:
 * Auditlog business logic implementation
 */

@Component
public class AuditLogBL {

    @Autowired
    private AuditLogDAO auditLogDAO;

    /**
     * Description: create audit entity in database
     * 
     * @param auditLogEntity
     */

    public int createAudit(AuditLogEntity auditLogEntity) {
        // The DAO's create result is cast to Integer to match the int primary key. A result of any
        // other type fails here with ClassCastException.
        return (Integer) auditLogDAO.create(auditLogEntity);
    }

    /**
     * Description: get audit entity in database by transaction date
     * 
     * @param transactionDateTime
     */

    public List<AuditLogEntity> getAuditByTransactionDate(Date transactionDateTime) {
        Map<String, Object> criterias = new HashMap<String, Object>();
        criterias.put("transactionDateTime", transactionDateTime);
        // This is an exact match on the timestamp, so only entries stored with that same instant
        // come back. Offset 0 and Integer.MAX_VALUE ask for every match.
        return auditLogDAO.findByCriteria(criterias, true, 0, Integer.MAX_VALUE, Order.asc("transactionDateTime"));
    }

    /**
     * Description: get audit entities in database by transaction user id
     * 
     * @param transactionUserId
     */
    public List<AuditLogEntity> getAuditByTransactionUserId(int transactionUserId) {
        Map<String, Object> criterias = new HashMap<String, Object>();
        criterias.put("transactionUserId", transactionUserId);
        // All matches share the same user id, so ordering by that column leaves their order among
        // themselves to the database.
        return auditLogDAO.findByCriteria(criterias, true, 0, Integer.MAX_VALUE, Order.asc("transactionUserId"));
    }

    /**
     * Description: insert audit entry in database
     * 
     * @param entityName
     *            - entity name
     * @param actionTaken
     *            - action taken(update, insert , delete)
     * @param transactionUserId
     *            - user id of transaction
     * @param entityId
     *            - entity key value
     * @param entityData
     *            - entity data as text
     * @param hostId
     *            - host id of entity
     * @param subOrgId
     *            - sub organisation id of entity
     * 
     */

    public void createAudit(String entityName, String actionTaken, int transactionUserId, String entityId,
            String entityData, int hostId, int subOrgId) {
        AuditLogEntity auditLog = new AuditLogEntity();
        auditLog.setEntityName(entityName);
        auditLog.setActionTaken(actionTaken);
        auditLog.setTransactionUserId(transactionUserId);
        // The transaction time is taken here, when the entry is built; the caller cannot supply
        // it.
        auditLog.setTransactionDateTime(new Date());
        auditLog.setEntityId(entityId);
        // truncate
        if (entityData.length() > AuditLogEntity.ENTITY_DATA_LENGTH) {
            // Cut to ENTITY_DATA_LENGTH so the text fits the varchar(4000) column. For example, a
            // 4500-character text keeps its first 4000 characters. A null entityData fails on
            // length() above.
            entityData = entityData.substring(0, AuditLogEntity.ENTITY_DATA_LENGTH);
        }
        auditLog.setEntityData(entityData);

        auditLog.setHostId(hostId);
        auditLog.setSubOrgId(subOrgId);

        this.createAudit(auditLog);
    }

    public List<AuditLogEntity> getAllAuditLogs() {
        return auditLogDAO.findAll();
    }

    public List<AuditLogEntity> getAuditLogsForUser(int userID) {
        return null;
    }

    public List<AuditLogEntity> getAuditLogsForHost(int hostID) {
        return null;
    }

    public List<AuditLogEntity> getAuditLogsBetweenDates(Date fromDate, Date toDate) {
        return null;
    }

    public void deleteAuditLog(AuditLogEntity auditLogEntity) {
    }

    public void deleteAuditLogsOfHost(int hostID) {
    }

    public void deleteAuditLogsOfEntity(int entityID, String entityName) {
    }

    /**
     * Description: get audit history of entity
     * 
     * @param entityId
     * @param entityName
     * @return
     */

    public List<AuditLogEntity> getAuditLogsForEntity(int entityId, String entityName) {

        Map<String, Object> criteria = new HashMap<String, Object>(2);
        // entityId is stored as text, so the int is turned into its decimal string to match; 42
        // becomes "42".
        criteria.put("entityId", entityId + "");
        criteria.put("entityName", entityName);
        // Entries come back oldest first, giving the entity's history in transaction order.
        return auditLogDAO.findByCriteria(criteria, true, 0, Integer.MAX_VALUE, Order.asc("transactionDateTime"));
    }
}
