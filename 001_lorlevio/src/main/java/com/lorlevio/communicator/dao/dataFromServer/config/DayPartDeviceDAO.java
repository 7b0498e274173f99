/*
 * Reads and clears stored day-part rows through Hibernate, comparing an int minute value against
 * each row's startTime and endTime. Each lookup builds a Criteria inside a HibernateCallback run
 * by the inherited HibernateTemplate, and returns the first row of the result or null when no row
 * qualifies.
 */
package com.lorlevio.communicator.dao.dataFromServer.config;

import com.lorlevio.communicator.dataPersistent.config.DayPartDeviceEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class DayPartDeviceDAO extends AbstractDAO<DayPartDeviceEntity> {

    /**
     * Takes the first row that findAll yields, so when several rows are stored, which one is
     * returned depends on that order. An empty table gives null.
     */
    public DayPartDeviceEntity getDayPartDeviceEntity() {
        List<DayPartDeviceEntity> dayPartDeviceEntityList = this.findAll();
        if (dayPartDeviceEntityList.size() > 0)
            return dayPartDeviceEntityList.get(0);
        else
            return null;

    }

    /**
     * Bulk HQL delete of every DayPartDeviceEntity row, returning the row count the database
     * reports. It runs straight against the table rather than through entities already loaded in
     * the session.
     */
    public int deleteDayPartDevice() {
        return this.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {
                Query query = session.createQuery("delete from " + DayPartDeviceEntity.class.getName());
                return query.executeUpdate();
            }
        });

    }

    public DayPartDeviceEntity getDayPartByTime(final int minuteOfDay) {
        return this.getHibernateTemplate().execute(new HibernateCallback<DayPartDeviceEntity>() {
            @Override
            public DayPartDeviceEntity doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(DayPartDeviceEntity.class);
                // The range is half-open. A row with startTime 360 and endTime 720 matches 360 and
                // 719 but not 720, so two adjoining rows never both match a boundary minute.
                criteria.add(Restrictions.le("startTime", minuteOfDay));
                criteria.add(Restrictions.gt("endTime", minuteOfDay));
                List<DayPartDeviceEntity> dayPartDeviceEntityList = criteria.list();
                // No order is set, so if stored ranges overlap, which matching row comes first is
                // not fixed.
                if (dayPartDeviceEntityList.size() > 0)
                    return dayPartDeviceEntityList.get(0);
                else
                    return null;
            }
        });
    }
    public DayPartDeviceEntity getNextStartTime(final int minuteOfDay) {
        return this.getHibernateTemplate().execute(new HibernateCallback<DayPartDeviceEntity>() {
            @Override
            public DayPartDeviceEntity doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(DayPartDeviceEntity.class);
                // Only strictly later starts are kept, sorted ascending, so the first row is the
                // nearest start after minuteOfDay. With starts 360 and 720, minute 360 yields the
                // 720 row and minute 720 yields null.
                criteria.add(Restrictions.gt("startTime", minuteOfDay));
                criteria.addOrder(Order.asc("startTime"));

                List<DayPartDeviceEntity> dayPartDeviceEntityList = criteria.list();
                System.out.println("List " + dayPartDeviceEntityList + "   size " + dayPartDeviceEntityList.size());
                if (dayPartDeviceEntityList.size() > 0)
                    return dayPartDeviceEntityList.get(0);
                else
                    return null;
            }
        });
    }

    /**
     * Earliest startTime over all rows, whatever the time of day, or null when the table is empty.
     */
    public DayPartDeviceEntity getFirstStartTime()
    {
        return this.getHibernateTemplate().execute(new HibernateCallback<DayPartDeviceEntity>() {
            @Override
            public DayPartDeviceEntity doInHibernate(Session session)throws HibernateException {
                Criteria criteria = session.createCriteria(DayPartDeviceEntity.class);
                criteria.addOrder(Order.asc("startTime"));

                List<DayPartDeviceEntity> dayPartDeviceEntityList = criteria.list();
                if (dayPartDeviceEntityList.size() > 0)
                    return dayPartDeviceEntityList.get(0);
                else
                    return null;

            }
        });
    }

}
