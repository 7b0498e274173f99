/*
 * Hibernate queries on the file purge queue table, built on AbstractDAO. getFilesToPurge feeds
 * PurgeFileTasklet with due rows, and getFilePurgeQueueForPrePurge feeds the disk-space handling
 * in FilePurgeQueueBL. The remaining two methods look up one row by file name or bulk-delete rows
 * by deletion time.
 */
package com.lorlevio.communicator.purge.file;

import com.lorlevio.libs.dao.AbstractDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class FilePurgeQueueDAO extends AbstractDAO<FilePurgeQueueEntity> {


    public List<FilePurgeQueueEntity> getFilesToPurge(final Date targetDate) {

        return getHibernateTemplate().execute(new HibernateCallback<List<FilePurgeQueueEntity>>() {
            @Override
            public List<FilePurgeQueueEntity> doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(FilePurgeQueueEntity.class);
                // The bound is inclusive, so a row whose deletion time equals targetDate counts as
                // due.
                criteria.add(Restrictions.le("fileDeletionTime", targetDate));

                criteria.setFirstResult(0);
                // Returns at most 100 rows per call with no ordering, so further due rows wait for
                // later runs.
                criteria.setMaxResults(100);
                return criteria.list();
            }
        });
    }

    public int purgeFilePurgeQueue(final Date targetDate) {

        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {
                // Bulk HQL delete with a strict bound, so rows exactly at targetDate survive here
                // even though getFilesToPurge treats them as due. It returns the number of rows
                // removed.
                Query query = session.createQuery("delete from " +FilePurgeQueueEntity.class.getName() + " entity where entity.fileDeletionTime<:targetDate");
                query.setParameter("targetDate", targetDate);
                return query.executeUpdate();
            }
        });

    }

    public FilePurgeQueueEntity getFilePurgeQueue(String fileName) {
        Map<String, Object> criteria = new HashMap<String, Object>();
        criteria.put("fileName", fileName);
        List<FilePurgeQueueEntity> list=findByCriteria(criteria, true, 0, 1, null);
        // Returns the first match, or null when no row has that name, so callers must handle null;
        // any further rows with the same name are ignored.
        if(list.size()>0)
            return list.get(0);
        else
            return null;
    }

    public List<FilePurgeQueueEntity> getFilePurgeQueueForPrePurge() {
        // No filter map, ordered by ascending deletion time, so the rows scheduled soonest come
        // first.
        return findByCriteria(null, true, 0, 100, Order.asc("fileDeletionTime"));
    }
}
