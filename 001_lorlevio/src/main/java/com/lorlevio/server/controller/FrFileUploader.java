/*
 * Accepts a multipart upload, writes its bytes into the configured download directory under the
 * caller's file name, then asks FrBL to create a register entry and returns that entry's id. The
 * file is written before the register call, so a failure there leaves the written file in place.
 * Errors inside the try come back as a normal response body with ERROR status and the exception
 * message. Only a missing file part escapes as an exception.
 */
package com.lorlevio.server.controller;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.server.bl.FrBL;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

@CrossOrigin(origins = "*", allowedHeaders = "*")
@Controller
@RequestMapping("/frFileUploader")
public class FrFileUploader {

    private static final Logger LOG = LoggerFactory.getLogger(FrFileUploader.class);

    /**
     * Thrown when the file part is null; the annotation makes Spring answer with 204 No Content
     * instead of a server error.
     */
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public final class ResourceNotFoundException extends RuntimeException {
    }

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private FrBL frBL;

    @RequestMapping(value = "/uploadFile", method = {RequestMethod.POST, RequestMethod.OPTIONS})
    @ResponseBody
    public OrchestratorResponse uploadFile(@RequestParam String personName,
                                           @RequestParam String personCategory,
                                           @RequestParam String fileName,
                                           @RequestParam("file") MultipartFile file) {
        LOG.info("fileName={}", fileName);
        if (file == null) {
            throw new ResourceNotFoundException();
        }
        OrchestratorResponse response = new OrchestratorResponse();
        try {
            // only plain file names may be written into the download directory
            if (!fileName.equals(FilenameUtils.getName(fileName))) {
                // For example "../x.jpg" yields getName "x.jpg", so the names differ and the
                // upload is refused; the catch below turns this into an ERROR response.
                throw new IllegalArgumentException("Invalid file name");
            }
            String fileDownloadPath = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), fileName);
            // try-with-resources closes both streams even when the copy fails, and the output file
            // is created or truncated before any byte is read.
            try (InputStream in = file.getInputStream(); OutputStream out = new FileOutputStream(fileDownloadPath)) {
                IOUtils.copy(in, out);
            }
            int personId = frBL.createFrRegister(personName,personCategory, fileName);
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
}
