/*
 * Receives file-name events from the bus and reports each file to the server through
 * acknowledgePacket for the current device, always with the value 1. Any failure, including a
 * missing device record, which surfaces as a NullPointerException inside the try, is logged and
 * dropped.
 */
package com.lorlevio.communicator.dataFromServer;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.fn.Consumer;

@Service
public class FileAcknowledger implements Consumer<Event<String>>  {

    private static final Logger LOG = LoggerFactory.getLogger(FileAcknowledger.class);

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private MLClient mlClient;

    @Override
    public void accept(Event<String> stringEvent) {
        String fileName = stringEvent.getData();
        LOG.info("fileName={}", fileName);
        // The device is looked up again for each event rather than cached.
        DeviceEntity deviceEntity = deviceBL.getDevice();
        try {
            mlClient.acknowledgePacket(deviceEntity.getCdnDeviceId(), fileName, 1);
        } catch (Exception e) {
            LOG.error("", e);
        }
    }
}
