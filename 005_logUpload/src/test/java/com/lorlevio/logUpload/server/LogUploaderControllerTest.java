/*
 * Tests LogUploaderController through a standalone MockMvc. The controller gets a
 * LogUploaderHelper that reads a config XML written into a JUnit temporary folder. The test makes
 * three dated folders on disk, posts one multipart upload, and then reads the stored file and
 * checks which folders still exist.
 */
package com.lorlevio.logUpload.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.lorlevio.logUpload.server.controller.LogUploaderController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * /LogUploader/uploadLog stores the file under the day's folder, one folder per name prefix, and
 * the first upload purges the day folders maxHistoryInDays old and older with their prefix folders.
 */
public class LogUploaderControllerTest {

	/**
	 * A fresh folder for each test run, deleted afterwards, so the dated folders made here never
	 * collide with real upload folders.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesUploadAndPurgesOldDayFolder() throws Exception {
		File base = tmp.getRoot();
		File xml = new File(base, "server.xml");
		// uploadBaseDir ends in a slash and the delimiter is "_", so the upload name
		// 7_orchestrator.a.log must be split into folder 7 and file orchestrator.a.log, as the
		// stored path checked below expects.
		Files.write(xml.toPath(), ("<c><uploadBaseDir>" + base + "/</uploadBaseDir><dirDelimiter>_</dirDelimiter>"
				+ "<maxHistoryInDays>2</maxHistoryInDays></c>").getBytes(StandardCharsets.UTF_8));
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// With maxHistoryInDays 2, this folder is exactly two days old and must be purged, the
		// next one is nine days old, and the kept one is one day old and must survive.
		File old = new File(base, day.format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
		File older = new File(base, day.format(new Date(System.currentTimeMillis() - 9 * 86400000L)));
		File kept = new File(base, day.format(new Date(System.currentTimeMillis() - 86400000L)));
		for (File dir : new File[] { old, older, kept }) {
			// Each day folder gets the same prefix folder 7 holding a log, so a purge has to
			// remove whole day folders with their contents.
			new File(dir, "7").mkdirs();
			Files.write(new File(dir, "7/orchestrator.old.log").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		}

		LogUploaderHelper helper = new LogUploaderHelper();
		helper.setLogUploaderServerConfigXML(xml.getPath());
		LogUploaderController controller = new LogUploaderController();
		// The controller is made with new, so nothing injects its logUploaderHelper field;
		// reflection sets it before MockMvc wraps the controller.
		ReflectionTestUtils.setField(controller, "logUploaderHelper", helper);
		// The multipart part must be named "file", and the reply body must be exactly SUCCESS.
		MockMvcBuilders.standaloneSetup(controller).build()
				.perform(fileUpload("/LogUploader/uploadLog").file(new MockMultipartFile("file", "7_orchestrator.a.log", null,
						"rotated".getBytes(StandardCharsets.UTF_8))))
				.andExpect(content().string("SUCCESS"));

		// The upload lands under today's yyyyMMdd folder, in prefix folder 7, with the prefix and
		// delimiter cut from the name.
		File stored = new File(base, day.format(new Date()) + "/7/orchestrator.a.log");
		assertEquals("rotated", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		assertFalse(old.exists());
		assertFalse(older.exists());
		assertTrue(kept.exists());
	}
}
