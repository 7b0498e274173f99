/*
 * A background job that logs its entry on each run and passes a cutoff of seven days before the
 * current moment to the exception-log DAO's delete. The DAO is field-injected, so the service must
 * be created as a Spring bean.
 */
package com.lorlevio.libs.backgroundServices.purge;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.exception.ExceptionLogDAO;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ExceptionLogPurgeService extends AbstractBackgroundService {
	private static final Logger log = LoggerFactory.getLogger(ExceptionLogPurgeService.class);
	private static final int noOfDays = 7;
	@Autowired
	private ExceptionLogDAO exceptionLogDAO;

	public ExceptionLogPurgeService() {
		super(1, 0, ExceptionLogPurgeService.class.getCanonicalName());
	}

	@Override
	protected void submitWorkerThreads() {
		log.info("Inside[{}]", ExceptionLogPurgeService.class.getCanonicalName());
		// For example, a run at noon passes noon seven days earlier, since the time of day is kept
		// and not truncated to midnight.
		Date runDate = DateUtils.addDays(new Date(), -noOfDays);
		exceptionLogDAO.deleteExceptionLogs(runDate);
	}
}
