/*
 * Spring repository bean for AuditLogEntity, adding nothing to what it inherits from AbstractDAO.
 */
package com.lorlevio.libs.audit;

import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class AuditLogDAO extends AbstractDAO<AuditLogEntity> {
}
