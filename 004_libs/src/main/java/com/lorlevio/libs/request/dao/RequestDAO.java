/*
 * Reads and changes the scheduling status of RequestEntity rows for one cluster at a time. Two
 * styles apply the same filters: HQL queries (updateRequests, getRequestsToBeRun) and Criteria
 * lookups or per-entity updates (updateRequest, getRequestsForCluster, getRequestToBeRun). Both
 * status-changing methods exclude SUSPENDED rows, so neither moves a suspended request into
 * another status.
 */
package com.lorlevio.libs.request.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.request.constants.RequestClusters;
import com.lorlevio.libs.request.constants.RequestStatus;
import com.lorlevio.libs.request.entity.RequestEntity;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class RequestDAO extends AbstractDAO<RequestEntity> {
    /**
     * A bulk update in one statement that returns the number of rows changed. It bypasses the
     * session, so RequestEntity objects already loaded keep their old status. Example: CLUSTER_01
     * holds rows in TO_BE_RUN, RUNNING and SUSPENDED, and status is RUNNING. The two non-suspended
     * rows match and the method returns 2.
     */
    public int updateRequests(final RequestClusters cluster, final RequestStatus status) {
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {
                Query query = session.createQuery("update " + RequestEntity.class.getName() + " requestEntity set requestEntity.status" +
                        "=:status where requestEntity.serviceCluster=:cluster and requestEntity.status!=:suspended");
                query.setParameter("status", status);
                query.setParameter("cluster", cluster);
                query.setParameter("suspended", RequestStatus.SUSPENDED);
                return query.executeUpdate();
            }
        });
    }

    /**
     * Due requests: status TO_BE_RUN, in the given cluster, with nextRunTime at or before the
     * current time, read when the query is built. A null result becomes an empty list, so callers
     * never get null.
     */
    public List<RequestEntity> getRequestsToBeRun(final RequestClusters cluster) {
        return getHibernateTemplate().execute(new HibernateCallback<List<RequestEntity>>() {
            @Override
            public List<RequestEntity> doInHibernate(Session session) throws HibernateException {
                Query query = session.createQuery("from " + RequestEntity.class.getName() + " requestEntity where requestEntity.status" +
                        "=:status and requestEntity.serviceCluster=:cluster and requestEntity.nextRunTime<=:currentTime");
                query.setParameter("status", RequestStatus.TO_BE_RUN);
                query.setParameter("cluster", cluster);
                query.setParameter("currentTime", new Date());
                List<RequestEntity> list = query.list();
                if (list == null) {
                    list = Collections.emptyList();
                }
                return list;
            }
        });
    }

    /**
     * Same effect as updateRequests, but it loads each non-suspended request and saves it through
     * update() one at a time. The objects it changes therefore carry the new status, at the cost
     * of one write per row.
     */
    public void updateRequest(RequestClusters cluster, RequestStatus status) {
        List<RequestEntity> requestEntities = getRequestsForCluster(cluster);
        if (requestEntities != null) {
            for (RequestEntity requestEntity : requestEntities) {
                requestEntity.setStatus(status);
                update(requestEntity);
            }
        }
    }

    /**
     * Every request in the cluster except SUSPENDED ones, whatever their other status.
     */
    public List<RequestEntity> getRequestsForCluster(final RequestClusters cluster) {
        return getHibernateTemplate().execute(new HibernateCallback<List<RequestEntity>>() {
            @Override
            public List<RequestEntity> doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(RequestEntity.class);
                criteria.add(Restrictions.eq("serviceCluster", cluster));
                criteria.add(Restrictions.ne("status", RequestStatus.SUSPENDED));
                return criteria.list();
            }
        });
    }

    /**
     * Criteria form of getRequestsToBeRun with the same three conditions. Hibernate's list is
     * returned as is, without the empty-list guard.
     */
    public List<RequestEntity> getRequestToBeRun(final RequestClusters cluster) {
        return getHibernateTemplate().execute(new HibernateCallback<List<RequestEntity>>() {
            @Override
            public List<RequestEntity> doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(RequestEntity.class);
                criteria.add(Restrictions.eq("serviceCluster", cluster));
                criteria.add(Restrictions.eq("status", RequestStatus.TO_BE_RUN));
                criteria.add(Restrictions.le("nextRunTime", new Date()));
                return criteria.list();
            }
        });
    }

}
