/*
 * Spring repository for DeviceEntity rows on AbstractDAO, adding a delete of every row.
 */
package com.lorlevio.communicator.dao.dataFromServer.config;

import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class DeviceDAO extends AbstractDAO<DeviceEntity> {

    /**
     * Loads every row with findAll and passes the list to the inherited deleteAll.
     */
    public void deleteAll() {
        deleteAll(findAll());
    }
}
