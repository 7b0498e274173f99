/*
 * Handles the /frBrowse endpoints: browsing alerts and register entries, and registering or
 * removing persons, each delegating to FrBL. Every handler catches any exception, logs it with its
 * stack trace, and returns ERROR with the message. On success the result goes into entity,
 * entities or entityId, depending on whether the call yields one object, a list or a numeric id.
 */
package com.lorlevio.server.controller;

import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.server.bl.FrBL;
import com.lorlevio.server.entity.FrRegister;
import com.lorlevio.server.transientEntity.EventListEntity;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@CrossOrigin(origins = "*", allowedHeaders = "*")
@Controller
@RequestMapping("/frBrowse")
public class FrBrowseController {
    private static final Logger LOG = LoggerFactory.getLogger(FrBrowseController.class);

    @Autowired
    private FrBL frBL;

    /**
     * Same filter and paging contract as the other alert browsers: the filters and times are
     * optional and reach FrBL as null, while start and count are required ints.
     */
    @RequestMapping(value="/browseFrAlerts", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse browseFrAlerts(
            @RequestParam(required = false) Boolean alert,
            @RequestParam(required = false) String alertType,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {} {} {}", alert, alertType, startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            // A per-request formatter avoids sharing a non-thread-safe SimpleDateFormat. Lenient
            // parsing in the JVM default time zone applies; a null or empty time string skips
            // parsing, and malformed text throws ParseException, which is caught as ERROR.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startTm = null;
            Date endTm = null;
            if (startTime != null && !startTime.isEmpty()) {
                startTm = sdf.parse(startTime);
            }
            if (endTime != null && !endTime.isEmpty()) {
                endTm = sdf.parse(endTime);
            }
            // FrBL is called before the status is set, so a failure leaves neither SUCCESS nor an
            // entity in the response.
            EventListEntity eventListEntity = frBL.browseFrAlerts(alert, alertType, startTm, endTm, start, count);
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntity(eventListEntity);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * Paging only, with no filters. Both parameters are required ints, and the FrRegister list
     * from FrBL is returned through entities.
     */
    @RequestMapping(value="/browseFrRegister", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse browseFrRegister(
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("start={},count={}", start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            List<FrRegister> frRegisterList = frBL.browseFrRegister(start, count);
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntities(frRegisterList);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * All three parameters are required strings. FrBL returns an int id that is placed in
     * entityId, and that id is what unRegisterPerson expects as personId.
     */
    @RequestMapping(value="/registerPerson", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse registerPerson(
            @RequestParam String alertId,
            @RequestParam String personName,
            @RequestParam String personCategory) {
        LOG.info("{} {} {}", alertId, personName, personCategory);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            int personId = frBL.registerPerson(alertId, personName, personCategory);
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntityId(personId);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * personId must convert to an int, so Spring rejects a missing or non-numeric value before the
     * handler runs. Removal itself is done by FrBL.deletePerson, and any exception it throws for
     * an unknown id comes back as ERROR.
     */
    @RequestMapping(value="/unRegisterPerson", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse unRegisterPerson(
            @RequestParam int personId) {
        LOG.info("personId={}", personId);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            frBL.deletePerson(personId);
            response.setStatus(DuResponseStatus.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }
}
