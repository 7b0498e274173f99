/*
 * Reads and deletes DailyRunTime rows through AbstractDAO and Hibernate: the latest run for a day,
 * the earliest start time recorded, the summed run minutes, and a bulk delete by day. getLatest
 * and getOldest both sort on startTime and take element 0 of a one-row result, so each needs at
 * least one row to exist.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.DailyRunTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class DailyRunTimeDAO extends AbstractDAO<DailyRunTime> {
	/**
	 * Matches dt by exact Date equality and sorts newest startTime first; an empty result makes
	 * get(0) throw IndexOutOfBoundsException.
	 */
	public DailyRunTime getLatest(Date dt) {
		Map<String, Object> criteria = new HashMap<>();
		criteria.put("dt", dt);

		return findByCriteria(criteria, true, 0, 1, Order.desc("startTime")).get(0);
	}

	@SuppressWarnings("unchecked")
	public long getTotalRunTime() {
		// Sums runTimeInMins over every row, across all days; an empty table sums to 0.
		return getHibernateTemplate().execute(session -> {
			Criteria criteria = session.createCriteria(DailyRunTime.class);
			ProjectionList projectionList = Projections.projectionList();

			projectionList.add(Projections.sum("runTimeInMins"));

			criteria.setProjection(projectionList);
			Long sum = (Long) criteria.list().get(0);
			return sum == null ? 0L : sum;
		});
	}

	/**
	 * Null criteria applies no filter, so this spans all days and returns the startTime of the row
	 * that began earliest.
	 */
	public Date getOldest() {
		return findByCriteria(null, true, 0, 1, Order.asc("startTime")).get(0).getStartTime();
	}

	public int purgeDailyRunTime(Date targetDate) {
		// HQL bulk delete returning the number of rows removed, 0 when none match; it runs
		// straight against the database without loading the entities into the session.
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {

			@Override
			public Integer doInHibernate(Session session) throws HibernateException {
				Query query = session
						.createQuery("delete from " + DailyRunTime.class.getName() + " entity where entity.dt=:targetDate");
				query.setParameter("targetDate", targetDate);
				return query.executeUpdate();
			}
		});
	}
}
