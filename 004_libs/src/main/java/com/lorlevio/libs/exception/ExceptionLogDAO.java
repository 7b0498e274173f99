/*
 * Repository for exception log rows that adds one bulk delete by date to the inherited operations.
 */
package com.lorlevio.libs.exception;

import com.lorlevio.libs.dao.AbstractDAO;

import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class ExceptionLogDAO extends AbstractDAO<ExceptionLogEntity> {

    /**
     * Bulk delete of the rows whose runDate is before targetDate. Returns the row count.
     */
    public int deleteExceptionLogs(final Date targetDate) {
        // The callback runs inside a Hibernate session that the template opens and manages.
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {
                // The strict "<" keeps rows whose runDate equals targetDate. As an HQL bulk
                // delete, it skips entities already loaded in the session and deletes no related
                // rows.
                Query query = session.createQuery("delete from " + ExceptionLogEntity.class.getName() + " entity where entity.runDate<:targetDate");
                query.setParameter("targetDate", targetDate);
                // Returns the count of rows deleted, 0 when none are older.
                return query.executeUpdate();
            }
        });
    }
}
