/*
 * Executes one scheduled request on a pool thread. It marks the request RUNNING, runs its
 * background service, then marks it TO_BE_RUN with the next run time pushed forward by the
 * request's frequency. RequestService creates one worker per due request, injects the DAO and
 * waits on the returned entity.
 */
package com.lorlevio.libs.request.service;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.request.constants.RequestStatus;
import com.lorlevio.libs.request.dao.RequestDAO;
import com.lorlevio.libs.request.entity.RequestEntity;

import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestWorker implements Callable {

	private static final Logger log = LoggerFactory.getLogger(RequestWorker.class);

	private RequestEntity requestEntity;
	private AbstractBackgroundService abstractBackgroundService;
	private RequestDAO requestDAO;
	
	/**
	 * Must be called before call(), which uses the DAO for both status updates.
	 */
	public void setRequestDAO(RequestDAO requestDAO) {
		this.requestDAO = requestDAO;
	}

	public RequestWorker(RequestEntity requestEntity, AbstractBackgroundService abstractBackgroundService) {
		this.requestEntity = requestEntity;
		this.abstractBackgroundService = abstractBackgroundService;
	}

	@Override
	public RequestEntity call() {
		// Used only to name the service in log messages.
		Class<? extends AbstractBackgroundService> backgroundServiceClass = abstractBackgroundService
				.getClass();
		log.info("Starting execution of [{}]", backgroundServiceClass);
		try {
			updateRequestAsRunning();
			abstractBackgroundService.startService();
			updateRequestAsToBeRun();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Error while running service [{}]. Error is [{}]",
					backgroundServiceClass, e.toString());
		}
		log.info("End of execution of [{}]", backgroundServiceClass);
		return requestEntity;
	}

	private void updateRequestAsRunning() {
		log.info("Updating Request Entity [{}] status to Running",
				requestEntity);
		requestEntity.setStatus(RequestStatus.RUNNING);
		requestDAO.update(requestEntity);
	}

	private void updateRequestAsToBeRun() {
		log.info("Updating Request Entity [{}] status to To Be Run",
				requestEntity);
		requestEntity.setStatus(RequestStatus.TO_BE_RUN);
		// The next run is measured from completion: a frequency of 300 schedules now plus 300
		// seconds, so long runs push the schedule later.
		requestEntity.setNextRunTime(DateUtils.addSeconds(new Date(), requestEntity.getFrequency()));
		requestDAO.update(requestEntity);
	}
}
