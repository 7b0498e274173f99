/*
 * Spring repository for VehicleEntity rows, with every operation inherited from AbstractDAO and
 * none added.
 */
package com.lorlevio.communicator.dao.dataFromServer.config;

import com.lorlevio.communicator.dataPersistent.config.VehicleEntity;
import com.lorlevio.libs.dao.AbstractDAO;

import org.springframework.stereotype.Repository;

@Repository
public class VehicleDAO extends AbstractDAO<VehicleEntity> {
}
