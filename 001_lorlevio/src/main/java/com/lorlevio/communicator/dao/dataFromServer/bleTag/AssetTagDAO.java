/*
 * Spring repository for AssetTagEntity rows on AbstractDAO, adding a delete of every row.
 */
package com.lorlevio.communicator.dao.dataFromServer.bleTag;

import com.lorlevio.communicator.dataPersistent.bleTag.AssetTagEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class AssetTagDAO extends AbstractDAO<AssetTagEntity> {

    /**
     * Loads every row with findAll and passes the list to the inherited deleteAll.
     */
    public void deleteAll() {
        deleteAll(findAll());
    }
}
