/*
 * Consumes device-info shipments from the event bus and applies them to the single stored device
 * record. It decrypts and parses the JSON, then copies description, zone, sub-org id and the two
 * third-party URLs onto that record and updates it. It then drops the device cached by DeviceBL so
 * later reads see the new values, and acknowledges the shipment. Any exception is logged, and the
 * shipment is not acknowledged.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.config.DeviceDAO;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.config.DeviceShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class DeviceInfoParser implements Consumer<Event<ShipmentDataEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(DeviceInfoParser.class);

    @Autowired
    private DeviceBL deviceBL;

    @Autowired
    private DeviceDAO deviceDAO;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private SensorHelperFactory sensorHelperFactory;

    @Override
    public void accept(final Event<ShipmentDataEntity> deviceInfoShipmentData) {
        ShipmentDataEntity shipmentDataEntity = deviceInfoShipmentData.getData();
        LOG.debug("shipmentDataId={}", shipmentDataEntity.getShipmentDataId());

        try {
            String deviceInfoJSON = DuFileUtils.getDecryptedString(shipmentDataEntity.getShipmentData());

            DeviceShipmentEntity deviceShipmentEntity = JsonConverter.fromJson(
                deviceInfoJSON, DeviceShipmentEntity.class
            );
            LOG.debug("{}", deviceShipmentEntity);

            // Uses the first row returned by findAll; if the table is empty, get(0) throws
            // IndexOutOfBoundsException, which the catch logs, and no acknowledgement is sent.
            // Fields not copied below keep their stored values.
            DeviceEntity deviceEntity = deviceDAO.findAll().get(0);
            deviceEntity.setDeviceDescription(deviceShipmentEntity.getDeviceDescription());
            deviceEntity.setZone(deviceShipmentEntity.getZone());
            deviceEntity.setSubOrgId(deviceShipmentEntity.getSubOrgId());
            deviceEntity.setFrThirdPartyUrl(deviceShipmentEntity.getFrThirdPartyUrl());
            deviceEntity.setCnprThirdPartyUrl(deviceShipmentEntity.getCnprThirdPartyUrl());
            deviceDAO.update(deviceEntity);
            // The cache is cleared only after the update, so a reload after this point picks up
            // the stored new values.
            deviceBL.removeDeviceInCache();

            // The shipment id is acknowledged only after the update and cache eviction have both
            // succeeded.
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
