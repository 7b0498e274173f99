/*
 * Spring Batch processor that posts one stored alert through MLClient and marks it PROCESSED once
 * the call returns; an OrchestratorException yields null, which Spring Batch treats as filtering
 * the item out, so it keeps its stored status.
 */
package com.lorlevio.communicator.dataForServer.handler;

import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlertPostItemProcessor implements ItemProcessor<AlertEntity, AlertEntity> {

    private static final Logger LOG = LoggerFactory.getLogger(AlertPostItemProcessor.class);

    @Autowired
    private MLClient mlClient;

    public AlertEntity process(AlertEntity alertEntity) throws Exception {
        // While shutting down, the alert is passed on unchanged and nothing is posted.
        if (Restarter.shuttingDown)
            return alertEntity;

        try {
            Calendar calendar = Calendar.getInstance();
            // Going through Calendar replaces the field with a new Date of the same instant; a
            // null device time throws NullPointerException, which is not caught here.
            calendar.setTime(alertEntity.getDeviceTime());
            alertEntity.setDeviceTime(calendar.getTime());
            alertEntity.getSensorReadingMap();
            mlClient.createAlert(alertEntity);
            alertEntity.setPostToServer(ProcessStatus.PROCESSED);
        } catch (OrchestratorException e) {
            LOG.error("Error ",e);
            return null;
        }
        return alertEntity;
    }
}
