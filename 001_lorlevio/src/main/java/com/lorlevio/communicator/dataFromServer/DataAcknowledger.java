/*
 * Consumes Reactor events that carry a shipment data id and acknowledges that id to a remote
 * client on behalf of this device. Each event triggers a fresh device lookup through DeviceBL, and
 * the device's CDN device id is sent with the shipment id through MLClient.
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
public class DataAcknowledger implements Consumer<Event<String>> {

    private static final Logger LOG = LoggerFactory.getLogger(DataAcknowledger.class);

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private MLClient mlClient;

    @Override
    public void accept(Event<String> shipmentDataIdEvent) {
        String shipmentDataId = shipmentDataIdEvent.getData();
        LOG.debug("shipmentDataId={}", shipmentDataId);
        DeviceEntity deviceEntity = deviceBL.getDevice();
        // Any exception from the acknowledgement, including one from a null device, is logged and
        // stops here without reaching the event dispatcher; the id is not acknowledged again by
        // this class.
        try {
            mlClient.acknowledgeData(deviceEntity.getCdnDeviceId(), shipmentDataId);
        } catch (Exception e) {
            LOG.error("", e);
        }
    }
}
