/*
 * Spring bean for the single device record and values derived from it. getDevice returns the first
 * stored DeviceEntity, and the no-argument getDeviceSessionId builds a session id from it; both
 * results are cached, except null ones. createDevice stamps the installation time before saving,
 * createDefaultDayPart stores one all-day entry with Normal sensitivity, and getPrivateKey fetches
 * a PKInfraEntity from MLClient and caches it.
 */
package com.lorlevio.communicator.bl;

import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.lorlevio.communicator.dao.dataFromServer.config.DayPartDeviceDAO;
import com.lorlevio.communicator.dao.dataFromServer.config.DeviceDAO;
import com.lorlevio.communicator.dataFromServer.entity.config.PKInfraEntity;
import com.lorlevio.communicator.dataPersistent.config.DayPartDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;
import com.lorlevio.libs.utils.DuFileUtils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class DeviceBL {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceBL.class);
    @Autowired
    private DeviceDAO deviceDAO;
    @Autowired
    private DayPartDeviceDAO dayPartDeviceDAO;
    @Autowired
    private MLClient mlClient;

    public void createDevice(DeviceEntity deviceEntity) {
        LOG.info("{}", deviceEntity);
        // Overwrites any installation time the caller set.
        deviceEntity.setInstallationTime(new Date());
        deviceDAO.create(deviceEntity);
    }

    public void createDefaultDayPart() {
        DayPartDeviceEntity dayPartDeviceEntity = new DayPartDeviceEntity();
        dayPartDeviceEntity.setStartTime(0);
        // Spans 0 to 24*60 = 1440, the whole day counted in minutes.
        dayPartDeviceEntity.setEndTime(24 * 60);
        dayPartDeviceEntity.setDeviceSensitivity(DeviceSensitivity.Normal);
        dayPartDeviceDAO.create(dayPartDeviceEntity);
    }

    /**
     * With several rows, the first in findAll order wins; an empty table returns null, which is
     * not cached, so the next call queries again.
     */
    @Cacheable(value = "deviceEntity", unless = "#result == null")
    public DeviceEntity getDevice() {
        LOG.debug("");
        List<DeviceEntity> deviceEntities = deviceDAO.findAll();
        return (deviceEntities != null && deviceEntities.size() > 0) ? deviceEntities.get(0) : null;
    }

    /**
     * Evicts only deviceEntity; cached deviceSessionId and privateKey entries remain until their
     * own caches are cleared.
     */
    @CacheEvict(value = "deviceEntity", allEntries = true)
    public void removeDeviceInCache() {
        LOG.info("cleared device cache");
    }

    /**
     * The id is "DEVICE_" plus the encrypted text "<deviceId>###<authenticationKey>"; an
     * encryption failure becomes SESSION_ID_CREATION_ERROR carrying the cause message.
     */
    @Cacheable(value = "deviceSessionId", unless = "#result == null")
    public String getDeviceSessionId() throws OrchestratorException {
        LOG.debug("");
        DeviceEntity deviceEntity = getDevice();
        if (deviceEntity == null) {
            return null;
        }
        try {
            return "DEVICE_" + DuFileUtils.getEncryptedString(deviceEntity.getDeviceId() + "###" + deviceEntity.getAuthenticationKey());
        } catch (Exception e) {
            LOG.error("error creating sessionid", e);
            throw new OrchestratorException(OrchestratorExceptionCodes.SESSION_ID_CREATION_ERROR, new Object[]{e.getMessage()});
        }
    }

    /**
     * Same format as the no-argument version, but built from the given entity and not cached, so
     * it always reflects the entity passed.
     */
    public String getDeviceSessionId(DeviceEntity deviceEntity) throws OrchestratorException {
        LOG.debug("");
        if (deviceEntity == null) {
            return null;
        }
        try {
            return "DEVICE_" + DuFileUtils.getEncryptedString(deviceEntity.getDeviceId() + "###" + deviceEntity.getAuthenticationKey());
        } catch (Exception e) {
            LOG.error("error creating sessionid", e);
            throw new OrchestratorException(OrchestratorExceptionCodes.SESSION_ID_CREATION_ERROR, new Object[]{e.getMessage()});
        }
    }

    /**
     * A successful helloWorld result is cached under privateKey; errors are wrapped as
     * GET_PRIVATE_KEY_ERROR and leave nothing cached.
     */
    @Cacheable(value = "privateKey", unless = "#result == null")
    public PKInfraEntity getPrivateKey() throws OrchestratorException {
        LOG.debug("");
        try {
            return mlClient.helloWorld();
        } catch (Exception e) {
            LOG.error("error getting privateKey", e);
            throw new OrchestratorException(OrchestratorExceptionCodes.GET_PRIVATE_KEY_ERROR, new Object[]{e.getMessage()});
        }
    }

}
