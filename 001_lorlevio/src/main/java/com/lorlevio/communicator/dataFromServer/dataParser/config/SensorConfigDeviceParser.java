/*
 * Consumes sensor config shipments from the event bus, decrypts the payload, logs the decrypted
 * JSON and passes it to ConfigParseBL.parseSensorConfig. The shipment id is then sent to
 * DataAcknowledger. A failure in decryption, JSON conversion or the properties file write is
 * logged and stops the acknowledgement.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.libs.utils.DuFileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class SensorConfigDeviceParser implements Consumer<Event<ShipmentDataEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(SensorConfigDeviceParser.class);

    @Autowired
    private EventBus eventBus;

    @Autowired
    private ConfigParseBL configParseBL;

    @Override
    public void accept(Event<ShipmentDataEntity> shipmentDataEntityEvent) {
        ShipmentDataEntity shipmentDataEntity = shipmentDataEntityEvent.getData();

        try {
            String deviceSensorConfigJSON = DuFileUtils.getDecryptedString(shipmentDataEntity.getShipmentData());
            LOG.info("Inside SensorConfigDeviceParser --- with deviceSensorConfigJSON {}", deviceSensorConfigJSON);

            // If the shipped config map is null, this call stores nothing but still returns
            // normally, so the shipment is acknowledged anyway.
            configParseBL.parseSensorConfig(deviceSensorConfigJSON);

            // Published under DataAcknowledger's canonical class name with only the shipment id as
            // payload.
            eventBus.notify(
                DataAcknowledger.class.getCanonicalName(), Event.wrap(
                    shipmentDataEntity.getShipmentDataId()
                )
            );
        } catch (Exception e) {
            LOG.error("", e);
        }
    }

}
