/*
 * Generic Hibernate data access for the one entity type fixed by the subclass's type argument.
 * Writes go through Spring's HibernateTemplate. Reads run session callbacks that build either a
 * Criteria from a map of property names to values or a locking HQL query. The session factory must
 * be injected through init before any call.
 */
package com.lorlevio.libs.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.orm.hibernate4.HibernateQueryException;
import org.springframework.orm.hibernate4.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each public method runs as a nested transaction, using a savepoint inside an existing
 * transaction or a new transaction when none is active.
 */
@Transactional(propagation = Propagation.NESTED)
public class AbstractDAO<T> extends HibernateDaoSupport {

	private Class<T> entityClass;

	@SuppressWarnings({ "unchecked" })
	public AbstractDAO() {
		// This works only when the runtime class's direct superclass is parameterized with a
		// concrete type, as in UserDAO extends AbstractDAO<User>. Otherwise the cast fails, or the
		// argument is not a Class.
		ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
		this.entityClass = (Class<T>) genericSuperclass.getActualTypeArguments()[0];
	}

	@Autowired
	public void init(SessionFactory factory) {
		// HibernateDaoSupport builds the template that every other method uses from this factory.
		setSessionFactory(factory);
	}

	public Object create(T t) {
		return getHibernateTemplate().save(t);
	}

	public void saveOrUpdate(T t) {
		getHibernateTemplate().saveOrUpdate(t);
	}

	public void update(T t) {
		getHibernateTemplate().update(t);
	}

	public void delete(T t) {
		getHibernateTemplate().delete(t);
	}

	public void deleteAll(List<T> list) {
		getHibernateTemplate().deleteAll(list);
	}

	public T findById(Integer id) {
		// Returns null when no row has that identifier. The overload is picked by the argument's
		// static type.
		return getHibernateTemplate().get(entityClass, id);
	}

	public T findById(Long id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public T findById(String id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public T findById(Serializable id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll() {
		// Builds the HQL from the fully qualified class name and loads all rows with no paging.
		return (List<T>) getHibernateTemplate().find("from " + this.entityClass.getName());
	}

	public List<T> findByCriteria(final Map<String, Object> criteriaMap, final boolean strict, final int firstResult,
			final int maxResults, final Order order) throws HibernateQueryException {
		return findByCriteria(criteriaMap, strict, false, firstResult, maxResults, order);
	}

	@SuppressWarnings("unchecked")
	public List<T> findByCriteria(final Map<String, Object> criteriaMap, final boolean strict,
			final boolean ignoreCase, final int firstResult, final int maxResults, final Order order)
			throws HibernateQueryException {
		return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {

			@Override
			public List<T> doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(entityClass);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResults);
				if (criteriaMap != null) {
					// Order is only added inside createCriteria, so with a null map the results
					// come back unordered. The map is copied before it is iterated.
					criteria = createCriteria(new HashMap<String, Object>(criteriaMap), strict, ignoreCase, criteria,
							order);
				}
				return criteria.list();
			}
		});
	}

	public long countByCriteria(final Map<String, Object> criteriaMap, final boolean strict) {
		return getHibernateTemplate().execute(new HibernateCallback<Integer>() {

			@Override
			public Integer doInHibernate(Session session) throws HibernateException {
				Criteria criteria = session.createCriteria(entityClass);
				if (criteriaMap != null) {
					criteria = createCriteria(new HashMap<String, Object>(criteriaMap), strict, false, criteria, null);
				}
				// The row-count projection returns one number. For example, three matching rows
				// give 3, which is widened to long by the return type.
				criteria.setProjection(Projections.rowCount());
				return criteria.list().size() > 0 ? ((Number) criteria.list().get(0)).intValue() : 0;
			}
		});
	}

	private Criteria createCriteria(Map<String, Object> criteriaMap, boolean strict, boolean ignoreCase,
			Criteria criteria, Order order) {

		// Each entry adds a restriction, and Criteria joins them with AND. A String value matches
		// with equals when strict, optionally ignoring case, and otherwise as a case-insensitive
		// substring, so "ab" matches "xABy". A Collection value becomes an IN list, and any other
		// value uses equals.
		for (String key : criteriaMap.keySet()) {
			Object value = criteriaMap.get(key);

			if (value instanceof String) {
				if (strict) {
					if (ignoreCase) {
						criteria.add(Restrictions.eq(key, value).ignoreCase());
					} else {
						criteria.add(Restrictions.eq(key, value));
					}
				} else {
					criteria.add(Restrictions.ilike(key, (String) value, MatchMode.ANYWHERE));
				}
			} else if (value instanceof Collection<?>) {
				criteria.add(Restrictions.in(key, (Collection<?>) value));
			} else {
				criteria.add(Restrictions.eq(key, value));
			}
		}
		if (order != null) {
			criteria.addOrder(order);
		}

		return criteria;

	}

	@SuppressWarnings("unchecked")
	public T getLockedEntity(final String entityName, final String fieldName, final Object fieldValue) {

		return getHibernateTemplate().execute(new HibernateCallback<T>() {

			@Override
			public T doInHibernate(Session session) throws HibernateException {

				Query query = session
						.createQuery("from " + entityName + " entity where entity." + fieldName + "=:fieldValue");
				query.setParameter("fieldValue", fieldValue);

				LockOptions lockOptions = new LockOptions();
				lockOptions.setLockMode(LockMode.PESSIMISTIC_WRITE);
				// A timeout of 0 is Hibernate's no-wait setting, so a row already locked elsewhere
				// makes the query fail instead of blocking.
				lockOptions.setTimeOut(0);
				query.setLockOptions(lockOptions);

				// The write lock lasts until the surrounding transaction ends. Only the first
				// match is returned, or null when nothing matches.
				List<T> list = query.list();
				if (list != null && list.size() > 0) {
					return list.get(0);
				}

				return null;
			}
		});

	}
}
