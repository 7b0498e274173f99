/*
 * Base for business-logic classes that writes audit records through the injected AuditLogBL.
 */
package com.lorlevio.libs.bl;

import com.lorlevio.libs.audit.AuditLogBL;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractBL<T> implements ISolrBL<T> {

	@Autowired
	private AuditLogBL auditLogBL;

	protected void logAudit(String entityName, String actionTaken, int transactionUserId, String entityId,
			String entityData, int hostId, int subOrgId) throws LibraryException {
		try {
			auditLogBL.createAudit(entityName, actionTaken, transactionUserId, entityId, entityData, hostId, subOrgId);
		} catch (Exception ex) {
			// Any failure from the audit call, checked or unchecked, becomes this LibraryException
			// carrying the entity name and action. The original exception is not passed on.
			throw new LibraryException(LibraryExceptionCodes.unableToLogAudit, new Object[] { entityName, actionTaken });
		}
	}
}
