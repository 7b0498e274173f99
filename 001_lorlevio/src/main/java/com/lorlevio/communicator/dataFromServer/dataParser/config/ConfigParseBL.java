/*
 * Turns decrypted JSON config payloads into stored sensor and instrument configuration, then
 * publishes each saved entity on the Reactor event bus under the matching MQ shipper's class name.
 * parseSensorConfig handles two cases. A sensor named "Orchestrator" has its key/value map written
 * into the orchestrator properties file. Any other sensor has its database row replaced, keyed by
 * sensor name and serial number. parseInstrumentConfig rebuilds the polygon list and upserts a row
 * keyed by sensor, serial number and instrument. The parser consumers call these methods and
 * acknowledge a shipment only when the call returns without throwing.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.Orchestrator;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.MqInstrumentConfigDeviceShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqSensorConfigDeviceShipper;
import com.lorlevio.communicator.dataFromServer.entity.config.DeviceInstrumentShipmentEntity;
import com.lorlevio.communicator.dataFromServer.entity.config.DeviceSensorShipmentEntity;
import com.lorlevio.communicator.dataFromServer.entity.config.PolygonShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.Polygon;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.jsonConverter.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Component
public class ConfigParseBL {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigParseBL.class);
    /**
     * The ${BASE_CONFIG_PATH} placeholder is filled in by Orchestrator.resolveEnvVars before the
     * file is opened.
     */
    public static final String ORCHESTRATOR_CONFIG_PATH = "${BASE_CONFIG_PATH}/config/orchestratorConfig2.properties";

    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;

    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;

    @Autowired
    private EventBus eventBus;

    /**
     * Throws LibraryException when the JSON cannot be converted and ConfigurationException when
     * the properties file cannot be loaded or saved; the calling parser catches both and skips the
     * acknowledgement.
     */
    public void parseSensorConfig(String deviceSensorConfigJSON) throws LibraryException, ConfigurationException {

        DeviceSensorShipmentEntity deviceSensorShipmentEntity
            = JsonConverter.fromJson(deviceSensorConfigJSON, DeviceSensorShipmentEntity.class);

        // Only an exact, case-sensitive match on "Orchestrator" takes this branch; such config
        // never reaches the database or the event bus.
        if ("Orchestrator".equals(deviceSensorShipmentEntity.getSensor())) {
            PropertiesConfiguration conf
                = new PropertiesConfiguration(Orchestrator.resolveEnvVars(ORCHESTRATOR_CONFIG_PATH));
            // Each entry adds or overwrites one property, and the file is saved after every entry,
            // so for a map {a=1, b=2} the file is saved once with a set and again with b set; if a
            // later save fails, earlier keys stay written.
            for (Map.Entry<String, Object> entry : deviceSensorShipmentEntity.getSensorConfig().entrySet()) {
                conf.setProperty(entry.getKey(), entry.getValue());
                conf.save();
            }
        } else {

            SensorConfigDeviceEntity sensorConfigDeviceEntity = new SensorConfigDeviceEntity();
            // The composite key of sensor name plus serial number picks the row that the delete
            // and save below replace.
            SensorConfigDeviceCK sensorConfigDeviceCK = new SensorConfigDeviceCK(
                deviceSensorShipmentEntity.getSensor(), deviceSensorShipmentEntity.getSensorSerialNum()
            );
            sensorConfigDeviceEntity.setSensorConfigDeviceCK(sensorConfigDeviceCK);
            sensorConfigDeviceEntity.setSensorConfig(deviceSensorShipmentEntity.getSensorConfig());
            sensorConfigDeviceEntity.setSensorDescription(deviceSensorShipmentEntity.getSensorDescription());

            // A shipment with no config map is dropped: nothing is deleted, saved or published,
            // yet the method returns normally, so the caller still acknowledges it.
            if (sensorConfigDeviceEntity.getSensorConfig() != null) {
                // Deleting by the same key first makes the stored row hold only the new config and
                // description rather than a merge with the old row.
                sensorConfigDeviceDAO.delete(sensorConfigDeviceEntity);
                sensorConfigDeviceDAO.saveOrUpdate(sensorConfigDeviceEntity);
                LOG.info("SensorConfigForDevice saved successfully");
                // Sent only after the save, so the shipper registered on this key receives an
                // entity that is already persisted.
                eventBus.notify(MqSensorConfigDeviceShipper.class.getCanonicalName(), Event.wrap(sensorConfigDeviceEntity));
            }
        }
    }

    /**
     * Unlike the sensor path, there is no delete before the save and no null check on the payload;
     * the row is upserted and then published.
     */
    public void parseInstrumentConfig(String deviceInstrumentConfigJSON) throws LibraryException {

        DeviceInstrumentShipmentEntity deviceInstrumentShipmentEntity = JsonConverter
            .fromJson(deviceInstrumentConfigJSON, DeviceInstrumentShipmentEntity.class);

        LOG.info("Inside InstrumentConfigDeviceParser with deviceInstrumentShipmentEntity {}",
            deviceInstrumentShipmentEntity
        );

        List<Polygon> polygons = new ArrayList<>();

        LOG.debug("polygonShipmentEntityList {}", deviceInstrumentShipmentEntity.getPolygonShipmentEntityList());
        // Each shipped polygon becomes one Polygon in the same order, carrying its id, points and
        // per-sensitivity instrument config map; an empty list yields a config with no polygons.
        for (PolygonShipmentEntity polygonShipmentEntity : deviceInstrumentShipmentEntity.getPolygonShipmentEntityList()) {
            LOG.debug("Inside polygonShipmentEntity ");
            Polygon polygon = new Polygon();
            polygon.setPolygonId(polygonShipmentEntity.getPolygon().getPolygonId());
            polygon.setPoints(polygonShipmentEntity.getPolygon().getPoints());
            polygon.setInstrumentConfig(polygonShipmentEntity.getDeviceSensitivityInstrumentConfigMap());

            polygons.add(polygon);
        }
        LOG.info("polygons {}", polygons);

        InstrumentConfigDeviceEntity instrumentConfigDeviceEntity = new InstrumentConfigDeviceEntity();
        // Three-part key: sensor name, serial number and instrument, so one sensor can hold a
        // separate config per instrument.
        InstrumentConfigDeviceCK instrumentConfigDeviceCK = new InstrumentConfigDeviceCK(
            deviceInstrumentShipmentEntity.getSensor(), deviceInstrumentShipmentEntity.getSensorSerialNum(),
            deviceInstrumentShipmentEntity.getInstrument()
        );
        instrumentConfigDeviceEntity.setInstrumentConfigDeviceCK(instrumentConfigDeviceCK);
        instrumentConfigDeviceEntity.setPolygons(polygons);
        // Every received instrument config is stored as enabled, whatever the shipment contains.
        instrumentConfigDeviceEntity.setEnabled(true);

        // saveOrUpdate replaces any row with the same three-part key; the saved entity is then
        // published for the instrument shipper.
        instrumentConfigDeviceDAO.saveOrUpdate(instrumentConfigDeviceEntity);
        LOG.info("instrumentConfigDeviceEntity {}", instrumentConfigDeviceEntity);
        eventBus.notify(MqInstrumentConfigDeviceShipper.class.getCanonicalName(), Event.wrap(instrumentConfigDeviceEntity));
    }

}
