/*
 * Deletes and lists instrument configuration rows belonging to one sensor. Both methods match on
 * the sensor field inside the entity's composite key instrumentConfigDeviceCK.
 */
package com.lorlevio.communicator.dao.dataFromServer.config;

import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class InstrumentConfigDeviceDAO extends AbstractDAO<InstrumentConfigDeviceEntity> {


    /**
     * Bulk HQL delete with the sensor value bound as a named parameter rather than spliced into
     * the query text. It returns the number of rows removed, which is zero when the sensor has
     * none.
     */
    public int deleteInstrumentConfigDeviceForSensor(final String sensor) {
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {

                Query query = session.createQuery("delete from " + InstrumentConfigDeviceEntity.class.getName() + " entity where entity.instrumentConfigDeviceCK.sensor=:sensor");
                query.setParameter("sensor", sensor);
                return query.executeUpdate();
            }
        });

    }


    /**
     * The single map entry is the whole filter. It addresses the nested key path
     * instrumentConfigDeviceCK.sensor and is handed to the inherited findByCriteria.
     */
    public List<InstrumentConfigDeviceEntity> getInstrumentConfig(String sensor) {
        Map<String, Object> criteria = new HashMap<String, Object>(1);
        criteria.put("instrumentConfigDeviceCK.sensor", sensor);
        return findByCriteria(criteria, true, 0, Integer.MAX_VALUE,null);
    }


}
