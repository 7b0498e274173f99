/*
 * Exposes one /classRoom endpoint that turns optional filter parameters and paging values into a
 * call on ClassRoomBL and wraps the result in an OrchestratorResponse. Optional time strings are
 * parsed into Date objects before that call. Any exception, a parse failure included, becomes an
 * ERROR response carrying the exception message rather than propagating to Spring.
 */
package com.lorlevio.server.controller;

import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.server.bl.ClassRoomBL;
import com.lorlevio.server.transientEntity.EventListEntity;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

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
@RequestMapping("/classRoom")
public class ClassRoomController {
    private static final Logger LOG = LoggerFactory.getLogger(ClassRoomController.class);

    @Autowired
    private ClassRoomBL classRoomBL;

    /**
     * Only POST and OPTIONS are mapped. alert, alertType and both times may be omitted and reach
     * the business layer as null. start and count are required ints, so Spring rejects a request
     * lacking them, or giving non-numeric text, before this method runs.
     */
    @RequestMapping(value="/browseClassRoomEvents", method={RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse browseClassRoomEvents(
            @RequestParam(required = false) Boolean alert,
            @RequestParam(required = false) String alertType,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {} {} {}", alert, alertType, startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            // A new formatter per call keeps concurrent requests from sharing one, since
            // SimpleDateFormat is not thread-safe. Parsing is lenient and uses the JVM default
            // time zone. Text not matching the day/month/year hour:minute:second pattern throws
            // ParseException, which the catch turns into ERROR.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startTm = null;
            Date endTm = null;
            // A null or empty string leaves that bound null, so that side of the time window stays
            // open.
            if (startTime != null && !startTime.isEmpty()) {
                startTm = sdf.parse(startTime);
            }
            if (endTime != null && !endTime.isEmpty()) {
                endTm = sdf.parse(endTime);
            }
            // The entity is set only after this call returns; if it throws, the response has ERROR
            // status and no entity.
            EventListEntity eventListEntity = classRoomBL.browseClassRoomEvents(alert, alertType, startTm, endTm, start, count);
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
}
