/*
 * Queries the hourly age/gender walk-in table for one reader and day: the day's total, per-hour
 * totals, and the raw rows of a single hour. All three filter on paths inside the embedded key
 * frHourlyAgeGenderReportPK (readerId, date, hr); the first two aggregate numOfWalkins in the
 * database through Criteria projections, the third returns entities through AbstractDAO.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.FrHourlyAgeGenderReport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class FrHourlyAgeGenderReportDAO extends AbstractDAO<FrHourlyAgeGenderReport> {
	/**
	 * Sums numOfWalkins over every row for the reader and date, whatever the hour: rows of 3 at
	 * hour 9 and 5 at hour 10 give 8.
	 */
	public int getTotalNumOfWalkins(Date date, String readerId) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			@Override
			public Integer doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(FrHourlyAgeGenderReport.class);
				criteria.add(Restrictions.eq("frHourlyAgeGenderReportPK.readerId", readerId));
				criteria.add(Restrictions.eq("frHourlyAgeGenderReportPK.date", date));

				Projection projection = Projections.sum("numOfWalkins");
				criteria.setProjection(projection);

				List list = criteria.list();

				// SQL SUM over no rows yields null, mapped to 0 here; intValue narrows the Long,
				// so a total beyond Integer.MAX_VALUE wraps.
				return list.size() > 0 && list.get(0) != null ? ((Long) list.get(0)).intValue() : 0;
			}
		});
	}

	/**
	 * Walk-ins per hour for one reader and day: each row is [hr, sum of numOfWalkins].
	 */
	public List getWalkinsByHr(Date date, String readerId) {
		return getHibernateTemplate().execute(new HibernateCallback<List>() {
			@Override
			public List doInHibernate(Session session) throws HibernateException {
				// Grouping by hr yields one Object[] per hour that has rows; hours with no rows
				// are absent, and no order is set, so row order is left to the database.
				Criteria criteria = session.createCriteria(FrHourlyAgeGenderReport.class)
						.add(Restrictions.eq("frHourlyAgeGenderReportPK.readerId", readerId))
						.add(Restrictions.eq("frHourlyAgeGenderReportPK.date", date))
						.setProjection(Projections.projectionList()
								.add(Projections.groupProperty("frHourlyAgeGenderReportPK.hr")).add(Projections.sum("numOfWalkins")));

				return criteria.list();
			}
		});
	}

	/**
	 * Exact match on date, reader and hour; every row of that hour comes back, in no set order.
	 */
	public List<FrHourlyAgeGenderReport> getFrHourlyAgeGenderReport(Date date, final String readerId, int hr) {
		Map<String, Object> criteriaMap = new HashMap<>();
		criteriaMap.put("frHourlyAgeGenderReportPK.date", date);
		criteriaMap.put("frHourlyAgeGenderReportPK.readerId", readerId);
		criteriaMap.put("frHourlyAgeGenderReportPK.hr", hr);

		return findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);
	}
}
