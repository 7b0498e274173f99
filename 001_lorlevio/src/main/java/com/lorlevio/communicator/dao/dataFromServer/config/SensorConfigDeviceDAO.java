/*
 * Lists sensor configuration rows for one sensor by filtering the inherited findByCriteria on the
 * sensor field of the composite key sensorConfigDeviceCK.
 */
package com.lorlevio.communicator.dao.dataFromServer.config;

import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SensorConfigDeviceDAO extends AbstractDAO<SensorConfigDeviceEntity> {

    /**
     * The one-entry map is the entire filter, so only rows whose key sensor equals the argument
     * are returned.
     */
    public List<SensorConfigDeviceEntity> getSensorConfig(String sensor){
        Map<String, Object> criteria = new HashMap<String, Object>(1);
        criteria.put("sensorConfigDeviceCK.sensor", sensor);
        return findByCriteria(criteria, true, 0, Integer.MAX_VALUE,null);
    }
}
