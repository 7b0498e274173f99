/*
 * Maps the /config endpoints for device records, sensor and instrument configurations and
 * commands, each a thin pass-through to ConfigBL. Every handler follows the same pattern: log the
 * input, build an OrchestratorResponse, call ConfigBL, and turn any exception into ERROR status
 * with the exception message, so callers see failures in the body rather than as an HTTP error.
 * Reads place their result in the single entity or in the entities list, while writes return only
 * a status. Apart from the injected ConfigBL and the static logger the class has no fields, so
 * requests share no state here.
 */
package com.lorlevio.server.controller;

import com.lorlevio.communicator.dataFromServer.entity.config.CmdShipmentEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.InstrumentConfigDeviceEntity;
import com.lorlevio.communicator.dataPersistent.config.SensorConfigDeviceEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.server.bl.ConfigBL;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@CrossOrigin(origins = "*", allowedHeaders = "*")
@Controller
@RequestMapping("/config")
public class ConfigController {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigController.class);

    @Autowired
    private ConfigBL configBL;

    /**
     * Takes no parameters. SUCCESS is set before the BL call, so if getDevice throws, the catch
     * replaces it with ERROR and no entity is set.
     */
    @RequestMapping(value="/getDevice", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getDevice() {
        LOG.info("");
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntity(configBL.getDevice());
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * The DeviceEntity is bound from the request body, which is required by default, so a request
     * without a readable body fails in Spring before this method runs. Only a status is returned;
     * the updated entity is not echoed back.
     */
    @RequestMapping(value="/updateDevice", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse updateDevice(
            @RequestBody DeviceEntity deviceEntity) {
        LOG.info("{}", deviceEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            configBL.updateDevice(deviceEntity);
            response.setStatus(DuResponseStatus.SUCCESS);
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * Same shape as updateDevice but delegates to registerDevice. How a duplicate or invalid
     * device is handled is decided by ConfigBL; any exception it raises surfaces here as ERROR
     * with its message.
     */
    @RequestMapping(value="/registerDevice", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse registerDevice(
            @RequestBody DeviceEntity deviceEntity) {
        LOG.info("{}", deviceEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            configBL.registerDevice(deviceEntity);
            response.setStatus(DuResponseStatus.SUCCESS);
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * sensor is a required request parameter. The collection from ConfigBL goes into entities, not
     * entity.
     */
    @RequestMapping(value="/getSensorConfig", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getSensorConfig(
            @RequestParam String sensor) {
        LOG.info("{}", sensor);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntities(configBL.getSensorConfig(sensor));
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * The body-bound sensor configuration is passed to ConfigBL as received, and success carries
     * no payload.
     */
    @RequestMapping(value="/addSensorConfig", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse addSensorConfig(
            @RequestBody SensorConfigDeviceEntity sensorConfigDeviceEntity) {
        LOG.info("{}", sensorConfigDeviceEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            configBL.addSensorConfig(sensorConfigDeviceEntity);
            response.setStatus(DuResponseStatus.SUCCESS);
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * Mirrors getSensorConfig for instrument configurations and is keyed by the same parameter
     * name, sensor.
     */
    @RequestMapping(value="/getInstrumentConfig", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getInstrumentConfig(
            @RequestParam String sensor) {
        LOG.info("{}", sensor);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntities(configBL.getInstrumentConfig(sensor));
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * Mirrors addSensorConfig for instrument configurations.
     */
    @RequestMapping(value="/addInstrumentConfig", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse addInstrumentConfig(
            @RequestBody InstrumentConfigDeviceEntity instrumentConfigDeviceEntity) {
        LOG.info("{}", instrumentConfigDeviceEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            configBL.addInstrumentConfig(instrumentConfigDeviceEntity);
            response.setStatus(DuResponseStatus.SUCCESS);
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * Unlike the other writes, this one returns the value produced by ConfigBL.processCmd as the
     * single entity, so the client receives the command's result.
     */
    @RequestMapping(value="/processCmd", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse processCmd(
            @RequestBody CmdShipmentEntity cmdShipmentEntity) {
        LOG.info("{}", cmdShipmentEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntity(configBL.processCmd(cmdShipmentEntity));
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * Paged command lookup with an optional time window. start and count are required ints; either
     * time may be omitted or left empty to leave that side unbounded.
     */
    @RequestMapping(value="/getLatestCmds", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getLatestCmds(
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {}", startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            // Built per request because SimpleDateFormat is not thread-safe. Lenient parsing in
            // the JVM default time zone applies, and a mismatch throws ParseException, which is
            // logged with its stack trace and returned as ERROR.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startTm = null;
            Date endTm = null;
            if (startTime != null && !startTime.isEmpty()) {
                startTm = sdf.parse(startTime);
            }
            if (endTime != null && !endTime.isEmpty()) {
                endTm = sdf.parse(endTime);
            }
            response.setStatus(DuResponseStatus.SUCCESS);
            // Status is set before this call, so an exception from getLatestCmds still ends as
            // ERROR through the catch, with no entities set.
            response.setEntities(configBL.getLatestCmds(startTm, endTm, start, count));
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }
}
