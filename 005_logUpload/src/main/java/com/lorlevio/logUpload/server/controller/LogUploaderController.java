/*
 * Receives a log file posted as multipart data to /LogUploader/uploadLog and keeps only the last
 * path segment of its client-supplied name. It asks the helper for a storage path for that name
 * and writes the upload there. The reply body is "SUCCESS", or the exception's message if any step
 * fails.
 */
package com.lorlevio.logUpload.server.controller;

import com.lorlevio.logUpload.server.LogUploaderHelper;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/LogUploader")
public class LogUploaderController{

	private static final Logger LOG = Logger.getLogger(LogUploaderController.class.getSimpleName());

	@Autowired
	private LogUploaderHelper logUploaderHelper;

	@RequestMapping(value = "/uploadLog", method = {RequestMethod.GET, RequestMethod.POST})
	public @ResponseBody
	String uploadFile(@RequestParam(required=false) String fileChecksum, @RequestParam MultipartFile file) {

		String result;
		String fileName = file.getOriginalFilename();

		LOG.log(Level.INFO, "fileChecksum={0},fileName={1}", new Object[]{fileChecksum,fileName});

		try {

			String storedName = baseName(fileName);
			// "." and ".." survive baseName but name directories, so they are rejected before any
			// path is built.
			if (".".equals(storedName) || "..".equals(storedName)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}

			String filePath = logUploaderHelper.getFileStoragePath(storedName);

			LOG.log(Level.INFO, "filePath={0}",filePath);

			file.transferTo(new File(filePath));

			result = "SUCCESS";

		} catch (Exception e) {

			e.printStackTrace();
			LOG.log(Level.SEVERE, e.getMessage());

			// Failures still return normally, with the message as the body, and that message may
			// be null.
			result = e.getMessage();
		}

		return result;

	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// Takes whichever separator comes later. For example, "a\\b/c.log" gives max(3, 1) = 3 and
		// so "c.log"; with no separator the index is -1 and the whole name is kept.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(index + 1);
	}
}
