/*
 * Reads one page of command log rows through a Hibernate criteria query. Rows are ordered newest
 * queuedTime first and can be bounded by queued time.
 */
package com.lorlevio.server.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.server.entity.CmdLogEntity;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class CmdLogDAO extends AbstractDAO<CmdLogEntity> {

    /**
     * Both bounds are exclusive and a null bound is dropped; with start=20 and count=10 it returns
     * the 21st to 30th newest rows in the range.
     */
    public List<CmdLogEntity> getCmds(final Date startTime, final Date endTime, final int start, final int count) {
        return getHibernateTemplate().execute(new HibernateCallback<List<CmdLogEntity>>() {
            public List<CmdLogEntity> doInHibernate(Session session) throws HibernateException {

                Criteria criteria = session.createCriteria(CmdLogEntity.class);
                criteria.setFirstResult(start);
                criteria.setMaxResults(count);

                // Rows with a null queuedTime never satisfy either comparison, so any bound
                // excludes them.
                if (startTime != null) {
                    criteria.add(Restrictions.gt("queuedTime", startTime));
                }
                if (endTime != null) {
                    criteria.add(Restrictions.lt("queuedTime", endTime));
                }

                criteria.addOrder(Order.desc("queuedTime"));

                return criteria.list();
            }
        });
    }
}
