/*
 * Hibernate access to the media upload queue table. A step-scoped batch reader feeds UNPROCESSED
 * queue items, earliest retry first, and a matching writer saves the processed items back. The
 * queue is purged by queuedTime, either through a bulk delete or by first listing old unprocessed
 * rows or the oldest 100 rows. getMedia and getMediaCount apply the same file-type and
 * time-overlap filters, so a page and its total agree.
 */
package com.lorlevio.communicator.dao.dataForServer;

import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.libs.constants.ProcessStatus;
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
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.database.HibernateCursorItemReader;
import org.springframework.batch.item.database.HibernateItemWriter;
import org.springframework.context.annotation.Bean;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * MediaUploadQueuerDAO
 * 
 * 
 *
 */
@Repository
public class MediaUploadQueuerDAO extends AbstractDAO<MediaUploadQueEntity> {

	/**
	 * getMediaUploadItemReader
	 * 
	 * 
	 * @return HibernateCursorItemReader<MediaUploadQueEntity>
	 */
	@Bean(name="getMediaUploadItemReader")
	@StepScope
	public HibernateCursorItemReader<MediaUploadQueEntity> getMediaUploadItemReader(){
		HibernateCursorItemReader<MediaUploadQueEntity> hibernateCursorItemReader = new HibernateCursorItemReader<MediaUploadQueEntity>();
		// The cursor fetches 100 rows per round trip.
		hibernateCursorItemReader.setFetchSize(100);
		
		// Only UNPROCESSED items are read, earliest nextRetryTime first, so the items that are due
		// soonest are handled before later ones.
		String hqlQueryString = "from " + MediaUploadQueEntity.class.getName() + " entity where entity.uploadStatus=:uploadStatus order by entity.nextRetryTime";
		
		Map<String, Object> parameterValues = new HashMap<String, Object>(1);
		parameterValues.put("uploadStatus", ProcessStatus.UNPROCESSED);
		
		hibernateCursorItemReader.setQueryString(hqlQueryString);
		hibernateCursorItemReader.setParameterValues(parameterValues);
		hibernateCursorItemReader.setSessionFactory(getSessionFactory());
		return hibernateCursorItemReader;
	}
	
	/**
	 * getMediaUploadItemWriter
	 * 
	 * 
	 * @return HibernateItemWriter<MediaUploadQueEntity>
	 */
	@Bean(name="getMediaUploadItemWriter")
	@StepScope
	public HibernateItemWriter<MediaUploadQueEntity> getMediaUploadItemWriter(){
		// Saves or updates each written chunk through the shared session factory.
		HibernateItemWriter<MediaUploadQueEntity> hibernateItemWriter = new HibernateItemWriter<MediaUploadQueEntity>();
		hibernateItemWriter.setSessionFactory(getSessionFactory());
		return hibernateItemWriter;
	}
	
	/**
	 * purgeVideo
	 * 
	 * 
	 * @param targetDate
	 * @return int 
	 */
	public int purgeVideo(final Date targetDate) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException {
				// Bulk delete of every entry queued strictly before targetDate, whatever its
				// uploadStatus. Returns the number of rows removed.
				final Query query = session.createQuery("delete from " + MediaUploadQueEntity.class.getName() + " entity where entity.queuedTime<:targetDate"); 
				query.setParameter("targetDate", targetDate);
				return query.executeUpdate();
			}
		});
	}
	
	/**
	 * Asks findByCriteria for rows whose mediaStartTime equals the given time, with 0 and
	 * Integer.MAX_VALUE as paging bounds and no ordering.
	 */
	public List<MediaUploadQueEntity> getMediaUploadQueItem(Date mediaStartTime){
		Map<String,Object> criteria = new HashMap<>(1);
		criteria.put("mediaStartTime", mediaStartTime);
		return findByCriteria(criteria, true, 0, Integer.MAX_VALUE, null);
	}
	
	/**
	 * Used to get the records which are unprocessed and were queued before the given time
	 *
	 * @param targetDate
	 * @return list of mediaUploadEntity to purge
	 */
	public List<MediaUploadQueEntity> getUnprocessedRecordsToPurge(final Date targetDate) {
		
		return getHibernateTemplate().execute(new HibernateCallback<List<MediaUploadQueEntity>>() {

			@SuppressWarnings("unchecked")
			@Override
			public List<MediaUploadQueEntity> doInHibernate(Session session) throws HibernateException {
				
				Criteria criteria = session.createCriteria(MediaUploadQueEntity.class);
				// Both conditions must hold: queued strictly before targetDate and still
				// UNPROCESSED. Uploaded rows are left out.
				criteria.add(Restrictions.lt("queuedTime",targetDate));
				criteria.add(Restrictions.eq("uploadStatus",ProcessStatus.UNPROCESSED));
				
				return criteria.list();
			}
		});
	}
	
	/**
	 * Get the count of Media based on the criteria 
	 *
	 * @param fileType
	 * @param startTime
	 * @param endTime
	 * @return the count of the media 
	 */
	public int getMediaCount(final FileType fileType, final Date startTime, final Date endTime){
		return getHibernateTemplate().execute((Session session) -> {
			Criteria criteria = session.createCriteria(MediaUploadQueEntity.class);
			if(fileType != null)
				criteria.add(Restrictions.eq("fileType", fileType));
			if(startTime != null)
				criteria.add(Restrictions.or(Restrictions.gt("mediaStartTime",startTime), Restrictions.gt("mediaEndTime", startTime)));
			if(endTime != null)
				criteria.add(Restrictions.or(Restrictions.lt("mediaStartTime",endTime), Restrictions.lt("mediaEndTime", endTime)));
			criteria.setProjection(Projections.rowCount());
			// The row-count projection returns one Number; 0 is returned if no row comes back.
			return (criteria.list().size() > 0) ? ((Number) criteria.list().get(0)).intValue() : 0;
		});
	}
	
	/**
	 * Gets the Media based on the criteria
	 *
	 * @param fileType
	 * @param startTime
	 * @param endTime
	 * @param start
	 * @param count
	 * @return list of MediaUploadEntity
	 */
	public List<MediaUploadQueEntity> getMedia(final FileType fileType, final Date startTime, final Date endTime, final int start, final int count){
		
		return getHibernateTemplate().execute(new HibernateCallback<List<MediaUploadQueEntity>>() {

			@SuppressWarnings("unchecked")
			@Override
			public List<MediaUploadQueEntity> doInHibernate(Session session) throws HibernateException {
									
				Criteria criteria = session.createCriteria(MediaUploadQueEntity.class);
				// Paging is applied before the filters are added, but Hibernate applies both in
				// one query. The filters match getMediaCount.
				criteria.setFirstResult(start);
				criteria.setMaxResults(count);
				if(fileType != null)
					criteria.add(Restrictions.eq("fileType", fileType));
				if(startTime != null)
					criteria.add(Restrictions.or(Restrictions.gt("mediaStartTime",startTime), Restrictions.gt("mediaEndTime", startTime)));
				if(endTime != null)
					criteria.add(Restrictions.or(Restrictions.lt("mediaStartTime",endTime), Restrictions.lt("mediaEndTime", endTime)));

				// Newest mediaStartTime first.
				criteria.addOrder(Order.desc("mediaStartTime"));
				return criteria.list();
			}
		});
	}
	
	/**
	 * No filter criteria; at most 100 rows per call, from offset 0.
	 */
	public List<MediaUploadQueEntity> getMediaUploadQueForPrePurge(){
		
		// oldest queued records first
		return findByCriteria(null,true,0,100,Order.asc("queuedTime"));
	}
}
