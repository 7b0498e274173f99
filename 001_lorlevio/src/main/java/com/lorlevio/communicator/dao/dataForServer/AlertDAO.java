/*
 * Hibernate queries over stored AlertEntity rows, each run inside a HibernateTemplate callback. It
 * offers time-windowed lookups, filtered paging with matching counts, bulk purging by deviceTime,
 * and per-hour grouped counts. It also exposes a step-scoped Spring Batch reader for alerts still
 * waiting to be posted, plus a writer that saves them back. getEvents and getEventsCount build
 * their filters through the shared getEventsCriteria, so a page and its total always use the same
 * conditions. getAlerts and getAlertsCount repeat their filters inline and must be kept in step by
 * hand.
 */
package com.lorlevio.communicator.dao.dataForServer;

import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.server.transientEntity.AlertRequestEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.database.HibernateCursorItemReader;
import org.springframework.batch.item.database.HibernateItemWriter;
import org.springframework.context.annotation.Bean;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * AlertDAO
 * 
 * 
 *
 */
@Repository
public class AlertDAO extends AbstractDAO<AlertEntity> {
	
	/**
	 * getAlertTypesOccurredInTime
	 * 
	 * 
	 * @param from
	 * @param to
	 * @return List<String>
	 */
	public List<String> getAlertTypesOccurredInTime(final Date from,final Date to) {
		// between is inclusive at both ends, so an alert timed exactly at from or at to is
		// included.
		return getHibernateTemplate().execute(new HibernateCallback<List<String>>() {
			public List<String> doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(AlertEntity.class);
				criteria.add(Restrictions.between("deviceTime", from, to));
				// The distinct projection returns only alertType values, each type once. Three
				// alerts of type A and one of type B in the window yield [A, B].
				criteria.setProjection(Projections.distinct(Projections.property("alertType")));
				return criteria.list();
			}
		});
	}
	
	/**
	 * getAlertReader
	 * 
	 * 
	 * @return HibernateCursorItemReader<AlertEntity>
	 */
	@Bean(name="getAlertReader")
	@StepScope
	public HibernateCursorItemReader<AlertEntity> getAlertReader(){
		// With step scope, each step execution gets its own reader and therefore its own cursor.
		HibernateCursorItemReader<AlertEntity> hibernateCursorItemReader = new HibernateCursorItemReader<AlertEntity>();
		// Rows are pulled from the cursor 100 at a time rather than all loaded at once.
		hibernateCursorItemReader.setFetchSize(100);
		
		// Only UNPROCESSED rows are read, oldest deviceTime first, so alerts leave in the order
		// the devices produced them.
		String hqlQueryString = "from " + AlertEntity.class.getName() + " entity where entity.postToServer=:postToServer order by entity.deviceTime";
		
		Map<String, Object> parameterValues = new HashMap<String, Object>(1);
		parameterValues.put("postToServer", ProcessStatus.UNPROCESSED);
		
		hibernateCursorItemReader.setQueryString(hqlQueryString);
		hibernateCursorItemReader.setParameterValues(parameterValues);
		hibernateCursorItemReader.setSessionFactory(getSessionFactory());
		return hibernateCursorItemReader;
	}
	
	/**
	 * getAlertWriter
	 * 
	 * 
	 * @return HibernateItemWriter<AlertEntity>
	 */
	@Bean(name="getAlertWriter")
	@StepScope
	public HibernateItemWriter<AlertEntity> getAlertWriter(){
		// Each chunk handed to this writer is saved or updated through a session from the same
		// factory the reader uses.
		HibernateItemWriter<AlertEntity> hibernateItemWriter = new HibernateItemWriter<>();
		hibernateItemWriter.setSessionFactory(getSessionFactory());
		return hibernateItemWriter;
	}
	
	/**
	 * purgeAlert
	 * 
	 * 
	 * @param targetDate
	 * @return int 
	 */
	public int purgeAlert(final Date targetDate) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() { 
			public Integer doInHibernate(Session session) throws HibernateException {
				// Bulk HQL delete that loads no entities. The bound is strict, so rows exactly at
				// targetDate are kept, and the status is ignored. The return value is the number
				// of rows deleted.
				final Query query = session.createQuery("delete from " + AlertEntity.class.getName() + " entity where entity.deviceTime<:targetDate"); 
				query.setParameter("targetDate", targetDate);
				return query.executeUpdate();
			}
		});
	}
	
	/**
	 * Gets the count of Alert based on criteria
	 *
	 * @param alert
	 * @param alertType
	 * @param startTime
	 * @param endTime
	 * @return the count of alert in the criteria.
	 */
	public int getAlertsCount(final Boolean alert, final String alertType, final Date startTime, final Date endTime) {
		// Each null argument drops its filter, so four nulls count every alert in the table.
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {

			@SuppressWarnings("unchecked")
			@Override
			public Integer doInHibernate(Session session) throws HibernateException {

				Criteria criteria = session.createCriteria(AlertEntity.class);
				if (alert != null)
					criteria.add(Restrictions.eq("alert", alert));
				if (alertType != null)
					criteria.add(Restrictions.eq("alertType", alertType));
				// Unlike getAlertTypesOccurredInTime, these bounds are exclusive: an alert timed
				// exactly at startTime or endTime is not counted.
				if (startTime != null)
					criteria.add(Restrictions.gt("deviceTime", startTime));
				if (endTime != null)
					criteria.add(Restrictions.lt("deviceTime", endTime));
				
				criteria.setProjection(Projections.rowCount());
				// The rowCount projection yields one Number row; if no row comes back, 0 is
				// returned.
				return (criteria.list().size() > 0) ? ((Number) criteria.list().get(0)).intValue() : 0;
			}
		});
	}
	
	
	/**
	 * Get the list of alerts based on given criteria
	 *
	 * @param alert
	 * @param alertType
	 * @param startTime
	 * @param endTime
	 * @param start
	 * @param count
	 * @return the list of alerts, latest first
	 */
	public List<AlertEntity> getAlerts(final Boolean alert, final String alertType, final Date startTime, final Date endTime, final int start, final int count){
		
		return getHibernateTemplate().execute(new HibernateCallback<List<AlertEntity>>() {
			
			@SuppressWarnings("unchecked")
			@Override
			public List<AlertEntity> doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(AlertEntity.class);
				// Paging is applied by the database. With start 20 and count 10, rows 21 to 30 of
				// the filtered, newest-first result come back.
				criteria.setFirstResult(start);
				criteria.setMaxResults(count);
				if (alert != null)
					criteria.add(Restrictions.eq("alert", alert));
				if (alertType != null)
					criteria.add(Restrictions.eq("alertType", alertType));
				if (startTime != null)
					criteria.add(Restrictions.gt("deviceTime", startTime));
				if (endTime != null)
					criteria.add(Restrictions.lt("deviceTime", endTime));
				// Newest deviceTime first, so page 0 holds the latest alerts.
				criteria.addOrder(Order.desc("deviceTime"));
				return criteria.list();
			}
		});
	}

	
	/**
	 * Get the list of events based on given criteria
	 * 
	 * @param alertRequestEntity
	 * 
	 * @return List of events
	 */
	public List<AlertEntity> getEvents(AlertRequestEntity alertRequestEntity) {
		return getHibernateTemplate().execute(new HibernateCallback<List<AlertEntity>>() {
			@SuppressWarnings("unchecked")
			@Override
			public List<AlertEntity> doInHibernate(Session session) throws HibernateException {

				// Shares its filters with getEventsCount through getEventsCriteria, so the page
				// and the total describe the same set.
				Criteria criteria = getEventsCriteria(session, alertRequestEntity);

				// Paging is set only here, never inside getEventsCriteria, so the count query
				// stays unpaged.
				criteria.setFirstResult(alertRequestEntity.getStart());
				criteria.setMaxResults(alertRequestEntity.getCount());
				criteria.addOrder(Order.desc("deviceTime"));
				return criteria.list();
			}
		});
	}
	
	/**
	 * Get the count of events based on given criteria
	 * 
	 * @param alertRequestEntity
	 * 
	 * @return the event count
	 */
	public int getEventsCount(AlertRequestEntity alertRequestEntity) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			@SuppressWarnings("unchecked")
			@Override
			public Integer doInHibernate(Session session) throws HibernateException {

				// Same criteria as getEvents but projected to a row count. With no matching row, 0
				// is returned.
				Criteria criteria = getEventsCriteria(session, alertRequestEntity);
				criteria.setProjection(Projections.rowCount());
				return (criteria.list().size() > 0) ? ((Number) criteria.list().get(0)).intValue() : 0;
			}
		});
	}

	
	/**
	 * Gets the events criteria for getting list and counting
	 *
	 * @param session
	 * @param alertRequestEntity
	 * @return the events criteria
	 */
	private Criteria getEventsCriteria(Session session, AlertRequestEntity alertRequestEntity){
		
		Criteria criteria = session.createCriteria(AlertEntity.class);
		
		// Unlike getAlerts, the alert flag is always applied here. isAlert() alone decides whether
		// alerts or plain events are matched.
		criteria.add(Restrictions.eq("alert", alertRequestEntity.isAlert()));
		if (alertRequestEntity.getAlertType() != null)
			criteria.add(Restrictions.eq("alertType", alertRequestEntity.getAlertType()));
		if (alertRequestEntity.getStartTime() != null)
			criteria.add(Restrictions.gt("deviceTime", alertRequestEntity.getStartTime()));
		if (alertRequestEntity.getEndTime() != null)
			criteria.add(Restrictions.lt("deviceTime", alertRequestEntity.getEndTime()));
		// readerId narrows the result to one reader; this filter exists only on the events path.
		if (alertRequestEntity.getReaderId() != null)
			criteria.add(Restrictions.eq("readerId", alertRequestEntity.getReaderId()));
		return criteria;
	}
	
	
	
	/**
	 * Returns raw Object[] rows of readerId, alertType and count, for alerts whose deviceDateHr
	 * equals dateHr exactly.
	 */
	public List getAlertsGroupByAlertType(Date dateHr){
		
		return getHibernateTemplate().execute(new HibernateCallback<List>() {

			@SuppressWarnings("rawtypes")
			@Override
			public List doInHibernate(Session session) throws HibernateException {
				
				Criteria criteria = session.createCriteria(AlertEntity.class);
				criteria.add(Restrictions.eq("deviceDateHr",dateHr));
				ProjectionList projectionList = Projections.projectionList();
				// Grouping by reader and then type gives one row per pair. Three type-X alerts
				// from reader R1 within dateHr become the row {R1, X, 3}.
				projectionList.add(Projections.groupProperty("readerId"));
				projectionList.add(Projections.groupProperty("alertType"));
				projectionList.add(Projections.count("alertId"));
				criteria.setProjection(projectionList);
				
				return criteria.list();
			} 
		});
	}

}
