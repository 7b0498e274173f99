/*
 * Spring repository for ShipmentFileVersionEntity rows. It declares no methods of its own, so
 * every query and update it offers is inherited from AbstractDAO.
 */
package com.lorlevio.communicator.dao.dataFromServer;

import com.lorlevio.communicator.dataPersistent.ShipmentFileVersionEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class ShipmentFileVersionDAO extends AbstractDAO<ShipmentFileVersionEntity> {
}
