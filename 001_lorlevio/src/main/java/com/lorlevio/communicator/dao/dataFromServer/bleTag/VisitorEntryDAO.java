/*
 * Spring repository for VisitorEntryEntity rows whose only added operation is a dated bulk purge,
 * run through the inherited HibernateTemplate.
 */
package com.lorlevio.communicator.dao.dataFromServer.bleTag;

import com.lorlevio.communicator.dataPersistent.bleTag.VisitorEntryEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class VisitorEntryDAO extends AbstractDAO<VisitorEntryEntity> {

    /**
     * Bulk-deletes the entries received strictly before targetDate and returns the row count.
     */
    public int purgeVisitorEntry(final Date targetDate) {
        // The callback runs inside the template's session, and the HQL delete removes rows in one
        // statement without loading them, so any entities already held in a session are not
        // updated.
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            public Integer doInHibernate(Session session) throws HibernateException {
                // The entity's class name is used as the HQL entity name, so the query follows the
                // mapped class.
                final Query query = session.createQuery("delete from " + VisitorEntryEntity.class.getName() + " entity where entity.receiptTime<:targetDate");
                query.setParameter("targetDate", targetDate);
                return query.executeUpdate();
            }
        });
    }
}
