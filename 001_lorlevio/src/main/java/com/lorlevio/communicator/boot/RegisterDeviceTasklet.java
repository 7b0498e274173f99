/*
 * Spring Batch tasklet that registers this device with a remote service through MLClient, stores
 * the returned identity locally and keeps retrying while registration throws
 * OrchestratorException. On success it persists the device, creates a default day part, starts log
 * uploading on a separate thread and reports FINISHED; on that failure it waits ten seconds and
 * returns CONTINUABLE so the step runs it again.
 */
package com.lorlevio.communicator.boot;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.transEntity.DeviceRegRespEntity;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.libs.utils.UniqueKeyGenerator;
import com.lorlevio.logUpload.client.LogUploaderClient;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RegisterDeviceTasklet implements Tasklet {
  private static final Logger LOG = LoggerFactory.getLogger(RegisterDeviceTasklet.class);

  @Autowired
  private MLClient mlClient;

  @Autowired
  private DeviceBL deviceBL;
  
  @Autowired
  private LogUploaderClient logUploaderClient;

  @Value("${offlineDevice}")
  private boolean offlineDevice;

  @Value("${deviceExpirationInDays}")
  private int deviceExpirationInDays;

  @Override
  public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext)
      throws Exception {
    // With offlineDevice set, this step creates no device record and no day part.
    if (offlineDevice) {
      return RepeatStatus.FINISHED;
    }

    DeviceEntity deviceEntity = new DeviceEntity();
    // A new key is generated on every execution, so each retry registers with a fresh key rather
    // than the one sent before.
    deviceEntity.setAuthenticationKey(UniqueKeyGenerator.getUniqueKey());
    try {
      DeviceRegRespEntity deviceRegRespEntity = mlClient.registerNewDevice(deviceEntity);

      deviceEntity.setDeviceId(deviceRegRespEntity.getDeviceId());
      deviceEntity.setHostId(deviceRegRespEntity.getHostId());
      deviceEntity.setCdnDeviceId(deviceRegRespEntity.getCdnDeviceId());
      deviceEntity.setPatchUrl(deviceRegRespEntity.getPatchUrl());
      if (deviceRegRespEntity.getValidTillDate() != null) {
        deviceEntity.setValidTillDate(deviceRegRespEntity.getValidTillDate());
      } else {
        // Fallback when the server gives no expiry: with deviceExpirationInDays set to 30, the
        // device is valid until 30 days after the current time.
        deviceEntity.setValidTillDate(DateUtils.addDays(new Date(), deviceExpirationInDays));
      }

      // Persisting happens only after a successful response, so a failed registration stores
      // nothing.
      deviceBL.createDevice(deviceEntity);
      deviceBL.createDefaultDayPart();
      
      // Log upload runs on its own thread so the step finishes without waiting for it; its
      // failures are only logged and never fail or repeat the registration.
      new Thread(() -> {
        try {
          logUploaderClient.startUploadLog(deviceBL.getDeviceSessionId(deviceEntity), deviceEntity.getDeviceId()+"_");  
        }catch (Exception e) {
          LOG.error("Error starting log uploader ###############################");
        }        
      }).start();
      

    } catch (OrchestratorException e) {
      // Only OrchestratorException is retried; any other exception leaves execute and fails the
      // step.
      LOG.error("", e);
      try {
        Thread.sleep(10000); //wait before retry
      } catch (InterruptedException e1) {
        // An interrupt (a job stop, the shutdown) ends the step instead of retrying.
        Thread.currentThread().interrupt();
        throw e1;
      }
      // CONTINUABLE makes Spring Batch call execute again, repeating the whole registration; no
      // retry limit is applied here.
      return RepeatStatus.CONTINUABLE;
    }

    return RepeatStatus.FINISHED;
  }
}
