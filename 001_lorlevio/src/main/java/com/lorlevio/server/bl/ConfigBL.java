/*
 * Spring component that backs device registration, sensor and instrument configuration, and
 * command handling. The single local device record can be edited only while it has no
 * authentication key; registerDevice sends it to a remote server through MLClient and replaces the
 * stored record with one holding the ids the server returns. Sensor configuration for the name
 * "Orchestrator" is read from and written to a properties file under BASE_CONFIG_PATH, while every
 * other sensor goes through SensorConfigDeviceDAO. Saves of non-Orchestrator sensor configs and of
 * instrument configs are then published on the EventBus. Commands are passed to CmdParser, and
 * their logs are read from CmdLogDAO.
 */
package com.lorlevio.server.bl;

import com.lorlevio.communicator.Orchestrator;
import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.transEntity.DeviceRegRespEntity;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dao.dataFromServer.config.DeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.InstrumentConfigDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.SensorConfigDeviceDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.MqInstrumentConfigDeviceShipper;
import com.lorlevio.communicator.dataForPhysicalSensor.MqSensorConfigDeviceShipper;
import com.lorlevio.communicator.dataFromServer.dataParser.config.CmdParser;
import com.lorlevio.communicator.dataFromServer.entity.config.CmdShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceCK;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;
import com.lorlevio.libs.utils.UniqueKeyGenerator;
import com.lorlevio.server.dao.CmdLogDAO;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import reactor.bus.Event;
import reactor.bus.EventBus;

@Component
public class ConfigBL {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigBL.class);
    @Autowired
    private DeviceDAO deviceDAO;
    @Autowired
    private DeviceBL deviceBL;
    @Autowired
    private SensorConfigDeviceDAO sensorConfigDeviceDAO;
    @Autowired
    private InstrumentConfigDeviceDAO instrumentConfigDeviceDAO;
    /**
     * Carries saved sensor and instrument configs to subscribers, keyed by the canonical class
     * name of the matching Mq shipper class.
     */
    @Autowired
    private EventBus eventBus;
    @Autowired
    private CmdParser cmdParser;
    @Autowired
    private MLClient mlClient;
    @Autowired
    private CmdLogDAO cmdLogDAO;

    /**
     * Used only by updateDevice when it creates a device; for example, 7 makes the new record
     * valid until seven days from now.
     */
    @Value("${deviceExpirationInDays}")
    private int deviceExpirationInDays;

    /**
     * Reads the DAO directly rather than going through deviceBL. It returns the first row from
     * findAll, or null when the result is null or empty; registerDevice clears the table first so
     * that at most one row exists.
     */
    public DeviceEntity getDevice() {
        List<DeviceEntity> list = deviceDAO.findAll();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Only the zone, description and subOrgId are taken from the argument; every other field comes
     * from the stored device or from the defaults set below.
     */
    public void updateDevice(DeviceEntity deviceEntity) throws OrchestratorException {
        LOG.info("{}", deviceEntity);
        String zone = deviceEntity.getZone();
        String deviceDescription = deviceEntity.getDeviceDescription();
        int subOrgId = deviceEntity.getSubOrgId();
        // The parameter is reassigned here, so the three input fields must be captured before this
        // line or they would be lost.
        deviceEntity = deviceBL.getDevice();
        // A non-null authentication key marks a registered device, and such a device can no longer
        // be edited here.
        if (null != deviceEntity && null != deviceEntity.getAuthenticationKey()) {
            throw new OrchestratorException("Invalid action, device is registered.", null);
        }
        // When nothing is stored yet, a record is created with device and host id 1 and an expiry
        // of now plus deviceExpirationInDays.
        if (null == deviceEntity) {
            deviceEntity = new DeviceEntity();
            deviceEntity.setDeviceId(1);
            deviceEntity.setHostId(1);
            deviceEntity.setValidTillDate(DateUtils.addDays(new Date(), deviceExpirationInDays));
        }
        deviceEntity.setDeviceDescription(deviceDescription);
        deviceEntity.setZone(zone);
        deviceEntity.setSubOrgId(subOrgId);
        deviceDAO.saveOrUpdate(deviceEntity);
        // The cached device is dropped after the write, so later deviceBL.getDevice calls do not
        // return the copy from before the update.
        deviceBL.removeDeviceInCache();
    }

    public void registerDevice(DeviceEntity deviceEntity)
            throws OrchestratorException, ConfigurationException {
        LOG.info("{}", deviceEntity);
        // Rejects a null zone or a subOrgId of zero or less. Both values are passed with the
        // INSUFFICIENT_DATA code.
        if (null == deviceEntity.getZone() || 0 >= deviceEntity.getSubOrgId()) {
            throw new OrchestratorException(OrchestratorExceptionCodes.INSUFFICIENT_DATA,
                    new Object[]{deviceEntity.getZone(), deviceEntity.getSubOrgId()});
        }
        String zone = deviceEntity.getZone();
        String deviceDescription = deviceEntity.getDeviceDescription();
        int subOrgId = deviceEntity.getSubOrgId();
        deviceEntity = deviceBL.getDevice();
        // A fresh record with id 0 and a new unique key is built only when no registered device
        // exists. If one is already registered, it is sent again with its stored key, zone and
        // description, and the input values are ignored.
        if (null == deviceEntity || null == deviceEntity.getAuthenticationKey()) {
            deviceEntity = new DeviceEntity();
            deviceEntity.setDeviceId(0);
            deviceEntity.setAuthenticationKey(UniqueKeyGenerator.getUniqueKey());
            deviceEntity.setDeviceDescription(deviceDescription);
            deviceEntity.setZone(zone);
            deviceEntity.setSubOrgId(subOrgId);
        }
        // The properties file is loaded on every call, and a file that cannot be loaded raises
        // ConfigurationException before the server is contacted.
        PropertiesConfiguration conf = new PropertiesConfiguration(Orchestrator.resolveEnvVars
                ("${BASE_CONFIG_PATH}/config/orchestratorConfig2.properties"));
        String serverIpaddress = conf.getString("server.ip.address");
        DeviceRegRespEntity deviceRegRespEntity = mlClient.registerNewDevice(deviceEntity, serverIpaddress);
        LOG.info("{}", deviceRegRespEntity);
        // The server-assigned device, host and CDN ids, patch URL and validity date replace the
        // local ones before the record is stored.
        deviceEntity.setDeviceId(deviceRegRespEntity.getDeviceId());
        deviceEntity.setHostId(deviceRegRespEntity.getHostId());
        deviceEntity.setCdnDeviceId(deviceRegRespEntity.getCdnDeviceId());
        deviceEntity.setPatchUrl(deviceRegRespEntity.getPatchUrl());
        deviceEntity.setValidTillDate(deviceRegRespEntity.getValidTillDate());
        // Deleting all rows before the save keeps the table at one device, which getDevice depends
        // on. The cache is cleared between the two steps so the stale entry is not served.
        deviceDAO.deleteAll();
        deviceBL.removeDeviceInCache();
        deviceDAO.saveOrUpdate(deviceEntity);
    }

    // Reads a known key with its type and default; any other key is read as a string.
    private Object getOrchestratorConfigValue(PropertiesConfiguration conf, String key) {
        // Keys reach this method only from conf.getKeys, so each one is present in the file. A
        // value that cannot be converted to the type chosen by its case makes the getter throw.
        switch (key) {
            case "with.server":
                return conf.getBoolean(key);
            case "url.read.timeout":
                return conf.getInteger(key, 5000);
            case "url.connection.timeout":
                return conf.getInteger(key, 5000);
            case "offline.device":
                return conf.getBoolean(key);
            case "run.online":
                return conf.getBoolean(key);
            case "device.expiration.in.days":
                return conf.getInteger(key, 7);
            case "run.purge.job":
                return conf.getBoolean(key);
            case "purge.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.burst.image.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.burst.video.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.full.video.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.synopsis.video.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.data.threshold.indays":
                return conf.getInteger(key, 4);
            case "purge.new.face.threshold.indays":
                return conf.getInteger(key, 4);
            case "run.ping.sensor.job":
                return conf.getBoolean(key);
            case "ping.sensor.frequency.inms":
                return conf.getLong(key, 15000);
            case "ping.timeout.restart.sensor.inms":
                return conf.getLong(key, 600000);
            case "run.pm.job":
                return conf.getBoolean(key);
            case "pm.job.frequency.inms":
                return conf.getLong(key, 10000);
            case "pm.job.init.delay.inms":
                return conf.getLong(key, 0);
            case "run.fr.register.job":
                return conf.getBoolean(key);
            case "restart.job":
                return conf.getBoolean(key);
            case "restart.wait.timout.inms":
                return conf.getLong(key, 10000);
            case "enable.restart.on.failure":
                return conf.getBoolean(key);
            case "db.backup.job":
                return conf.getBoolean(key);
            case "db.backup.frequency.inms":
                return conf.getLong(key, 120000);
            case "disk.space.monitor.job":
                return conf.getBoolean(key);
            case "disk.space.monitor.frequency.inms":
                return conf.getLong(key, 60000);
            case "third.party.notification":
                return conf.getBoolean(key);
            case "full.video.upload.for.alert.only":
                return conf.getBoolean(key);
            case "motion.start.time.threashold.inms":
                return conf.getLong(key, 20000);
            case "motion.stop.time.threashold.inms":
                return conf.getLong(key, 60000);
            case "run.check.motion.job":
                return conf.getBoolean(key);
            case "motion.config.mthreshold":
                return conf.getDouble(key, 0.1);
            case "motion.config.mpercentage":
                return conf.getInteger(key, 50);
            case "gps.motion.distance.threshold.inms":
                return conf.getLong(key, 10);
            case "motion.triggered.instrument":
                return conf.getBoolean(key);
            case "run.check.motion.job.frequency.inms":
                return conf.getLong(key, 10000);
            case "run.check.battery.job":
                return conf.getBoolean(key);
            case "run.check.battery.job.frequency.inms":
                return conf.getLong(key, 60000);
            case "run.gprs.restart.job":
                return conf.getBoolean(key);
            case "run.gprs.restart.job.frequency.inms":
                return conf.getLong(key, 3600000);

            case "high.alert.signal":
                return conf.getBoolean(key);
            case "high.alert.signal.duration.inms":
                return conf.getLong(key, 5000);
	    case "run.check.cpu.temp.job":
                return conf.getBoolean(key);
            case "run.check.cpu.temp.job.frequency.inms":
                return conf.getLong(key, 60000);
            case "cpu.temp.threshold":
                return conf.getInteger(key, 90);
            case "gps.speed.calc.samples":
                return conf.getInteger(key, 6);
            // Unlisted keys such as server.ip.address come back as raw strings.
            default:
                return conf.getString(key);
        }
    }

    /**
     * For "Orchestrator", the properties file itself is returned as one synthetic entity with
     * serial number 0. For example, a line with.server=true becomes the map entry with.server ->
     * Boolean true, and a line url.read.timeout=8000 becomes the Integer 8000.
     */
    public List<SensorConfigDeviceEntity> getSensorConfig(String sensor) throws ConfigurationException {
        LOG.info("{}", sensor);
        if ("Orchestrator".equals(sensor)) {
            PropertiesConfiguration conf = new PropertiesConfiguration(Orchestrator.resolveEnvVars
                    ("${BASE_CONFIG_PATH}/config/orchestratorConfig2.properties"));
            // The iterator is untyped, so each key is cast to String.
            Iterator keys = conf.getKeys();
            Map<String, Object> config = new HashMap<>();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                config.put(key, getOrchestratorConfigValue(conf, key));
            }
            SensorConfigDeviceEntity sensorConfigDeviceEntity = new SensorConfigDeviceEntity();
            SensorConfigDeviceCK sensorConfigDeviceCK = new SensorConfigDeviceCK();
            sensorConfigDeviceCK.setSensor("Orchestrator");
            sensorConfigDeviceCK.setSensorSerialNum(0);
            sensorConfigDeviceEntity.setSensorConfigDeviceCK(sensorConfigDeviceCK);
            sensorConfigDeviceEntity.setSensorConfig(config);
            // The returned list is immutable and always holds exactly one element in this branch.
            return Collections.singletonList(sensorConfigDeviceEntity);
        }
        // Any other sensor name is looked up in the database.
        return sensorConfigDeviceDAO.getSensorConfig(sensor);
    }

    public void addSensorConfig(SensorConfigDeviceEntity sensorConfigDeviceEntity)
            throws ConfigurationException {
        LOG.info("{}", sensorConfigDeviceEntity);
        // The sensor name in the composite key decides the storage: the properties file for
        // "Orchestrator", the DAO for everything else.
        if ("Orchestrator".equals(sensorConfigDeviceEntity.getSensorConfigDeviceCK().getSensor())) {
            PropertiesConfiguration conf = new PropertiesConfiguration(Orchestrator.resolveEnvVars
                    ("${BASE_CONFIG_PATH}/config/orchestratorConfig2.properties"));
            // Each entry is set and the file is saved after every entry. A failure partway through
            // therefore leaves the earlier entries already written.
            for (Map.Entry<String, Object> entry : sensorConfigDeviceEntity.getSensorConfig().entrySet()) {
                // setProperty stores the map value as it is, so types read back later by
                // getOrchestratorConfigValue depend on how that value is written to the file.
                conf.setProperty(entry.getKey(), entry.getValue());
                conf.save();
            }
        } else {
            // The row is persisted before the event is sent, so the shipper subscriber receives a
            // config that is already stored. The Orchestrator branch publishes no event.
            sensorConfigDeviceDAO.saveOrUpdate(sensorConfigDeviceEntity);
            LOG.info("SensorConfigForDevice saved successfully");
            eventBus.notify(MqSensorConfigDeviceShipper.class.getCanonicalName(), Event.wrap(sensorConfigDeviceEntity));
        }
    }

    /**
     * Pure lookup by sensor name. Unlike sensor config, "Orchestrator" gets no special handling
     * here.
     */
    public List<InstrumentConfigDeviceEntity> getInstrumentConfig(String sensor) {
        LOG.info("{}", sensor);
        return instrumentConfigDeviceDAO.getInstrumentConfig(sensor);
    }

    /**
     * Follows the same order as non-Orchestrator sensor configs: save first, then notify the
     * instrument shipper with the saved entity.
     */
    public void addInstrumentConfig(InstrumentConfigDeviceEntity instrumentConfigDeviceEntity) {
        LOG.info("{}", instrumentConfigDeviceEntity);
        instrumentConfigDeviceDAO.saveOrUpdate(instrumentConfigDeviceEntity);
        LOG.info("instrumentConfigDeviceEntity {}", instrumentConfigDeviceEntity);
        eventBus.notify(MqInstrumentConfigDeviceShipper.class.getCanonicalName(), Event.wrap(instrumentConfigDeviceEntity));
    }

    /**
     * All parsing and execution happen in CmdParser; its ExecutionException and
     * InterruptedException propagate to the caller unchanged.
     */
    public String processCmd(CmdShipmentEntity cmdShipmentEntity) throws ExecutionException, InterruptedException {
        LOG.info("{}", cmdShipmentEntity);
        return cmdParser.processCmd(cmdShipmentEntity);
    }

    /**
     * Passes the time window and the paging offset and count to CmdLogDAO. The list is untyped
     * because its element type is defined by that DAO.
     */
    public List getLatestCmds(Date startTm, Date endTm, int start, int count) {
        LOG.debug("{} {} {} {}", startTm, endTm, start, count);
        return cmdLogDAO.getCmds(startTm, endTm, start, count);
    }


}
