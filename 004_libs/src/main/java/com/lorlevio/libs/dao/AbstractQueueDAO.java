/*
 * Queue data access for entities extending QueueEntity. One query fetches a batch of ready items
 * in arrival order, and one bulk delete removes items processed at or before a cutoff. As with its
 * parent, the runtime class's direct superclass must name the concrete queue entity.
 */
package com.lorlevio.libs.dao;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;

public class AbstractQueueDAO<T extends QueueEntity> extends AbstractDAO<T> {

	private Class<T> queEntityClass;

	@SuppressWarnings("unchecked")
	public AbstractQueueDAO() {
		ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
		this.queEntityClass = (Class<T>) genericSuperclass.getActualTypeArguments()[0];
	}

	@SuppressWarnings("unchecked")
	public List<T> getUnProcessedQueueEntities(final String processStatusFieldName, final int fetchSize) {
		return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {
			@Override
			public List<T> doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(queEntityClass);
				// An item is ready when the caller-named status field is UNPROCESSED and
				// nextRetryTime is unset or already past. For example, with a fetchSize of 50, the
				// 50 oldest ready items by queuedTime are returned.
				criteria.add(Restrictions.eq(processStatusFieldName, ProcessStatus.UNPROCESSED));
				criteria.add(Restrictions.or(Restrictions.isNull("nextRetryTime"),
						Restrictions.lt("nextRetryTime", new Date())));
				criteria.setFirstResult(0);
				criteria.setMaxResults(fetchSize);
				criteria.addOrder(Order.asc("queuedTime"));
				return criteria.list();
			}
		});
	}

	public int purgeQueueItems(final Date purgeDate) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			@Override
			public Integer doInHibernate(Session session) throws HibernateException {
				Query query = session.createQuery(
						"delete from " + queEntityClass.getName() + " entity where entity.processedTime<=:purgeDate");
				query.setParameter("purgeDate", purgeDate);
				return query.executeUpdate();
			}
		});
	}

}
