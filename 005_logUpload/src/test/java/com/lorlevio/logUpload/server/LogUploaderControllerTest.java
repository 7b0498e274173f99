package com.lorlevio.logUpload.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * J27: /LogUploader/uploadLog stores the file under the day's folder, one folder per name prefix, and
 * the first upload purges the folder of three days ago with its prefix folders.
 */
public class LogUploaderControllerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesUploadAndPurgesOldDayFolder() throws Exception {
		File base = tmp.getRoot();
		File xml = new File(base, "server.xml");
		Files.write(xml.toPath(), ("<c><uploadBaseDir>" + base + "/</uploadBaseDir><dirDelimiter>_</dirDelimiter>"
				+ "<maxHistoryInDays>3</maxHistoryInDays></c>").getBytes(StandardCharsets.UTF_8));
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		File old = new File(base, day.format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
		new File(old, "7").mkdirs();
		Files.write(new File(old, "7/orchestrator.old.log").toPath(), "old".getBytes(StandardCharsets.UTF_8));

		LogUploaderHelper helper = new LogUploaderHelper();
		helper.setLogUploaderServerConfigXML(xml.getPath());
		LogUploaderController controller = new LogUploaderController();
		ReflectionTestUtils.setField(controller, "logUploaderHelper", helper);
		MockMvcBuilders.standaloneSetup(controller).build()
				.perform(fileUpload("/LogUploader/uploadLog").file(new MockMultipartFile("file", "7_orchestrator.a.log", null,
						"rotated".getBytes(StandardCharsets.UTF_8))))
				.andExpect(content().string("SUCCESS"));

		File stored = new File(base, day.format(new Date()) + "/7/orchestrator.a.log");
		assertEquals("rotated", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		assertFalse(old.exists());
	}
}
