/*
 * Runs the file purge, purge queue, exception log and audit services against one LibsTestConfig
 * context, started once for the class and closed after it. Each test starts with an empty file
 * purge queue, builds a service with new, passes it through wired() so its injected fields come
 * from the context, calls startService() and then checks the files, queue rows or log rows left
 * behind. logsOf() reads back the exception log rows written under a service name.
 */
package com.lorlevio.libs.backgroundServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlevio.libs.LibsTestConfig;
import com.lorlevio.libs.audit.AuditLogBL;
import com.lorlevio.libs.audit.AuditLogEntity;
import com.lorlevio.libs.backgroundServices.purge.AbstractPurgeQueueService;
import com.lorlevio.libs.backgroundServices.purge.ExceptionLogPurgeService;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.exception.ExceptionLogBL;
import com.lorlevio.libs.exception.ExceptionLogDAO;
import com.lorlevio.libs.exception.ExceptionLogEntity;
import com.lorlevio.libs.purge.dao.FilePurgeQueueDAO;
import com.lorlevio.libs.purge.entity.FilePurgeQueueEntity;
import com.lorlevio.libs.purge.service.FilePurgeService;
import com.lorlevio.libs.purge.txnWorker.FilePurgeTxnWorker;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The background, purge and log services over embedded Derby.
 */
public class BackgroundServicesTest {

	private static AnnotationConfigApplicationContext context;
	private static FilePurgeQueueDAO queue;
	private static ExceptionLogBL exceptionLogBL;

	@BeforeClass
	public static void startContext() {
		context = new AnnotationConfigApplicationContext(LibsTestConfig.class);
		queue = context.getBean(FilePurgeQueueDAO.class);
		exceptionLogBL = context.getBean(ExceptionLogBL.class);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void emptyQueue() {
		// The database lives for the whole class, so rows from an earlier test would otherwise be
		// counted, for example by findAll().get(0) below.
		queue.deleteAll(queue.findAll());
	}

	private static <T extends AbstractBackgroundService> T wired(T service) {
		// Services built with new are not beans, so their injected fields are filled here before
		// startService() needs them.
		context.getAutowireCapableBeanFactory().autowireBean(service);
		return service;
	}

	private static List<ExceptionLogEntity> logsOf(String serviceName) {
		// Selects the rows by serviceName only.
		return context.getBean(ExceptionLogDAO.class).findByCriteria(
				Collections.<String, Object> singletonMap("serviceName", serviceName), true, 0, 10, null);
	}

	@Test
	public void filePurgeDeletesFileAndEmptiedFoldersAndRetriesAFailureLater() throws Exception {
		File dir = new File("target/purge/a/b");
		dir.mkdirs();
		assertTrue(new File(dir, "photo.jpg").createNewFile());
		// A sibling of the folders that get emptied; it must survive, which shows that deletion
		// climbs only through emptied folders.
		new File("target/purge/keep").createNewFile();
		queue.populateFilePurgeQ("photo.jpg", dir.getPath() + "/");
		// a file that not even root may delete
		queue.populateFilePurgeQ("version", "/proc/");
		FilePurgeService service = wired(new FilePurgeService(1, 10, context.getBean(FilePurgeTxnWorker.class), queue));

		service.startService();
		assertFalse(new File("target/purge/a").exists());
		assertTrue(new File("target/purge/keep").exists());
		FilePurgeQueueEntity failed = queue.findAll().get(0);
		assertEquals("version", failed.getFileName());
		assertEquals(1, failed.getRetries());
		// The failed row's next try is pushed more than 50 seconds ahead, so the immediate second
		// pass below finds nothing due.
		assertTrue(failed.getNextRetryTime().after(DateUtils.addSeconds(new Date(), 50)));
		assertEquals("File cannot be deleted /proc/version",
				logsOf(FilePurgeService.class.getName()).get(0).getExceptionLogString());

		// not due again for a minute
		service.startService();
		// Retries still at 1 shows the second pass skipped the row that was not yet due.
		assertEquals(1, queue.findAll().get(0).getRetries());
	}

	@Test
	public void workerWithoutQueueLogsAFailureOnly() throws Exception {
		// A Vector, since the items are added from the service's executor threads.
		final List<String> done = new Vector<String>();
		// The worker throws for "bad", so done should hold only "good" and one log row under
		// "words" should carry the message and the failing item.
		AbstractBackgroundService service = wired(new AbstractBackgroundService(2, 0, "words",
				new AbstractBackgroundTxnWorkerNQ() {
					@Override
					protected <T> T processQueueItem(T item) {
						if ("bad".equals(item))
							throw new IllegalArgumentException("no bad words");
						done.add((String) item);
						return item;
					}
				}) {
			@Override
			protected void submitWorkerThreads() throws Exception {
				for (String word : Arrays.asList("good", "bad"))
					executor.submit(getCallableWorkerNQ(word)).get();
			}
		});

		service.startService();
		assertEquals(Arrays.asList("good"), done);
		ExceptionLogEntity log = logsOf("words").get(0);
		assertEquals("no bad words", log.getExceptionLogString());
		assertEquals("bad", log.getEntity());
	}

	@Test
	public void purgeQueueServiceDeletesRowsProcessedUpToItsDate() throws Exception {
		queue.populateFilePurgeQ("old.jpg", "/tmp/");
		queue.populateFilePurgeQ("new.jpg", "/tmp/");
		FilePurgeQueueEntity old = queue.findAll().get(0);
		old.setFileDeletionStatus(ProcessStatus.PROCESSED);
		old.setProcessedTime(DateUtils.addDays(new Date(), -1));
		queue.update(old);

		// The purge date is now, so the row processed a day earlier falls before it and is
		// deleted; "new.jpg", never processed, stays.
		new AbstractPurgeQueueService(queue) {
			@Override
			protected Date getPurgeDate() {
				return new Date();
			}
		}.startService();
		List<FilePurgeQueueEntity> left = queue.findAll();
		assertEquals(1, left.size());
		assertEquals("new.jpg", left.get(0).getFileName());
	}

	@Test
	public void exceptionLogKeepsTrimmedTextAndIsPurgedAfterAWeek() throws Exception {
		// A 300-character message and a 5000-character entity; they are read back as 250 and 4000
		// characters.
		Long id = exceptionLogBL.logExceptionLog("trim", "sub", StringUtils.repeat("m", 300), StringUtils.repeat("e", 5000));
		ExceptionLogEntity log = exceptionLogBL.getExceptionLog(id);
		assertEquals(250, log.getExceptionLogString().length());
		assertEquals(4000, log.getEntity().length());

		ExceptionLogEntity old = new ExceptionLogEntity();
		old.setServiceName("trim");
		// Eight days back, past the week the purge service keeps, so only this row is purged and
		// the fresh one stays.
		old.setRunDate(DateUtils.addDays(new Date(), -8));
		exceptionLogBL.createExceptionLog(old);
		assertEquals(2, logsOf("trim").size());
		wired(new ExceptionLogPurgeService()).startService();
		List<ExceptionLogEntity> left = logsOf("trim");
		assertEquals(1, left.size());
		assertEquals(id.longValue(), left.get(0).getExceptionLogId());
	}

	@Test
	public void auditIsTrimmedAndFoundByEntityUserAndDate() {
		AuditLogBL audit = context.getBean(AuditLogBL.class);
		// 4500 characters of entity data are stored as 4000; the entity id "42" is then found by
		// the number 42 and the user id 7.
		audit.createAudit("Device", "insert", 7, "42", StringUtils.repeat("d", 4500), 1, 2);

		List<AuditLogEntity> found = audit.getAuditLogsForEntity(42, "Device");
		assertEquals(1, found.size());
		assertEquals(4000, found.get(0).getEntityData().length());
		assertEquals(found.get(0).getAuditLogId(), audit.getAuditByTransactionUserId(7).get(0).getAuditLogId());
		assertEquals(1, audit.getAuditByTransactionDate(found.get(0).getTransactionDateTime()).size());
	}
}
