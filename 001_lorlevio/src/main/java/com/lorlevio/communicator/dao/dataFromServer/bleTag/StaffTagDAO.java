/*
 * Spring repository for StaffTagEntity rows on AbstractDAO, adding a delete of every row.
 */
package com.lorlevio.communicator.dao.dataFromServer.bleTag;

import com.lorlevio.communicator.dataPersistent.bleTag.StaffTagEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class StaffTagDAO extends AbstractDAO<StaffTagEntity> {

    /**
     * Loads every row with findAll and passes the list to the inherited deleteAll.
     */
    public void deleteAll() {
        deleteAll(findAll());
    }
}
