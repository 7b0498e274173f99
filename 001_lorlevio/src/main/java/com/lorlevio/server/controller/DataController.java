/*
 * Serves /data endpoints that query alerts, media records and events through DataBL, and that list
 * files in a media folder on disk. The query handlers parse optional dd/MM/yyyy HH:mm:ss strings,
 * plus an optional file type name, into typed values before delegating, then wrap the result or
 * any exception in an OrchestratorResponse. browseFiles takes the part of the URL after /media/
 * and resolves it against the media folder under the base path. It lists the directory only when
 * isWithinDir confirms that the canonical target lies inside that folder.
 */
package com.lorlevio.server.controller;

import com.lorlevio.communicator.Orchestrator;
import com.lorlevio.communicator.dataFromPhysicalSensor.constants.FileType;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.server.bl.DataBL;
import com.lorlevio.server.transientEntity.AlertRequestEntity;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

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
@RequestMapping("/data")
public class DataController {
    private static final Logger LOG = LoggerFactory.getLogger(DataController.class);

    @Autowired
    private DataBL dataBL;

    /**
     * Every filter is optional and reaches DataBL as null when absent. start and count are
     * required ints that page the result.
     */
    @RequestMapping(value="/getAlerts", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getAlerts(
            @RequestParam(required = false) Boolean alert,
            @RequestParam(required = false) String alertType,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {} {} {}", alert, alertType, startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            // One formatter per request, since SimpleDateFormat is not thread-safe. Parsing is
            // lenient in the JVM default time zone, and a non-matching string throws
            // ParseException, which is caught as ERROR.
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
            // The alert result is returned as the single entity. getDMSEvents below uses the
            // entities list instead.
            response.setEntity(dataBL.getAlerts(alert, alertType, startTm, endTm, start, count));
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * Same paging contract as getAlerts, with a media file type filter in place of the alert
     * filters.
     */
    @RequestMapping(value="/getMedia", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getMedia(
            @RequestParam(required = false) String fileType,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {} {}", fileType, startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            FileType parsedFileType = null;
            Date startTm = null;
            Date endTm = null;
            // FileType.valueOf needs the exact, case-sensitive constant name; any other text
            // throws IllegalArgumentException and the call ends as ERROR. A missing or empty value
            // leaves the type null, meaning no type filter.
            if (fileType != null && !fileType.isEmpty()) {
                parsedFileType = FileType.valueOf(fileType);
            }
            if (startTime != null && !startTime.isEmpty()) {
                startTm = sdf.parse(startTime);
            }
            if (endTime != null && !endTime.isEmpty()) {
                endTm = sdf.parse(endTime);
            }
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntity(dataBL.getMedia(parsedFileType, startTm, endTm, start, count));
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * The whole filter arrives as an AlertRequestEntity bound from the required JSON body, rather
     * than as separate parameters.
     */
    @RequestMapping(value="/getLatestEvents", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getLatestEvents(
            @RequestBody AlertRequestEntity alertRequestEntity) {
        LOG.info("{}", alertRequestEntity);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            response.setEntity(dataBL.getLatestEvents(alertRequestEntity));
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }

    /**
     * Takes the same parameters as getAlerts but calls getLatestDMSEvents and puts the result into
     * entities, not entity.
     */
    @RequestMapping(value="/getDMSEvents", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse getDMSEvents(
            @RequestParam(required = false) Boolean alert,
            @RequestParam(required = false) String alertType,
            @RequestParam(required = false) String startTime,
            @RequestParam(required = false) String endTime,
            @RequestParam int start,
            @RequestParam int count) {
        LOG.info("{} {} {} {} {} {}", alert, alertType, startTime, endTime, start, count);
        OrchestratorResponse response = new OrchestratorResponse();
        try {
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
            response.setEntities(dataBL.getLatestDMSEvents(alert, alertType, startTm, endTm, start, count));
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Error", e);
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        return response;
    }


    @RequestMapping(value="/media/**", method={RequestMethod.GET, RequestMethod.POST, RequestMethod.OPTIONS})
    public @ResponseBody OrchestratorResponse browseFiles(HttpServletRequest request) {
        String requestURL = request.getRequestURL().toString();
        // Keeps only the text after the first "/media/" in the request URL. getRequestURL excludes
        // the query string, so a URL ending in /data/media/cam1/day2 gives "cam1/day2".
        String mediaPath = requestURL.split("/media/", 2)[1];
        LOG.info("mediaPath={}", mediaPath);

        OrchestratorResponse response = new OrchestratorResponse();
        try {
            response.setStatus(DuResponseStatus.SUCCESS);
            // Both base and target are built by concatenating strings onto the same resolved base
            // path. mediaPath may still contain "." or ".." segments at this point.
            File mediaBaseDir = new File(Orchestrator.resolveEnvVars("${BASE_CONFIG_PATH}") + "/media/");
            File demoFileDir = new File(Orchestrator.resolveEnvVars("${BASE_CONFIG_PATH}") + "/media/" + mediaPath);
            // The containment check runs before the exists and isDirectory tests. A target outside
            // the base, a missing path, or a plain file leaves entities unset while status stays
            // SUCCESS.
            if (isWithinDir(mediaBaseDir, demoFileDir) && demoFileDir.exists() && demoFileDir.isDirectory()) {
                List<String> filePathList = new ArrayList<>();
                // File.list returns null on an I/O error, which would throw NullPointerException
                // here and be caught as ERROR. The order of the names is not defined.
                for (String fileName : demoFileDir.list()) {
                    // The returned paths are built from the raw mediaPath, not from its canonical
                    // form, so they keep the spelling used in the request.
                    filePathList.add(Orchestrator.resolveEnvVars("${BASE_CONFIG_PATH}") + "/media/" + mediaPath + "/" + fileName);
                }
                response.setEntities(filePathList);
            }
        } catch (Exception e) {
            response.setStatus(DuResponseStatus.ERROR);
            response.setErrorText(e.getMessage());
        }
        LOG.info("done");
        return response;
    }

    /**
     * getCanonicalFile resolves "." and ".." and follows symbolic links, and Path.startsWith
     * compares whole name elements. For example, /x/media/a/../b becomes /x/media/b and passes,
     * while /x/media2 is not inside /x/media. An IOException from canonicalization propagates to
     * browseFiles and becomes ERROR.
     */
    private static boolean isWithinDir(File baseDir, File file) throws IOException {
        Path base = baseDir.getCanonicalFile().toPath();
        Path target = file.getCanonicalFile().toPath();
        return target.startsWith(base);
    }
}
