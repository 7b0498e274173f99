/*
 * Runs the scheduling loop for one request cluster. start marks the cluster's state row RUNNING.
 * runServices then repeatedly loads the requests due to run, executes each in a fixed-size thread
 * pool through a RequestWorker, waits for the whole batch and sleeps ten seconds. The state row is
 * read again before every batch, and the loop ends once it is anything other than RUNNING; the
 * pool is then shut down, the Spring context is closed and the JVM exits. Background services are
 * resolved by name from the application context, which Spring supplies through
 * setApplicationContext.
 */
package com.lorlevio.libs.request.service;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.request.constants.RequestClusters;
import com.lorlevio.libs.request.constants.RequestServiceState;
import com.lorlevio.libs.request.constants.RequestStatus;
import com.lorlevio.libs.request.dao.RequestDAO;
import com.lorlevio.libs.request.dao.RequestServiceStateDAO;
import com.lorlevio.libs.request.entity.RequestEntity;
import com.lorlevio.libs.request.entity.RequestServiceStateEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class RequestService implements ApplicationContextAware{

	private static final Logger log = LoggerFactory.getLogger(RequestService.class);

	/**
	 * Both DAOs are field-injected, so instances must be created as Spring beans for these to be
	 * non-null.
	 */
	@Autowired
	private RequestDAO requestDAO;

	@Autowired
	private RequestServiceStateDAO requestServiceStateDAO;

	/**
	 * Size of the worker pool; Executors.newFixedThreadPool rejects values below one with
	 * IllegalArgumentException.
	 */
	private int numberOfThreads;

	private ApplicationContext context;

	public RequestService(int numberOfThreads) {
		this.numberOfThreads = numberOfThreads;
	}

	public void start(RequestClusters cluster) {
		log.info(
				"RequestServiceStarter NumberOfThreads[{}] Cluster[{}]",
				numberOfThreads, cluster);
		requestDAO.updateRequests(cluster,
				RequestStatus.TO_BE_RUN);
		RequestServiceStateEntity requestServiceStateEntity = getRequestServiceStateForCluster(cluster);
		// Sets RUNNING with a fresh timestamp; unless the row already held RUNNING, without this
		// the first check in runServices would return false and the loop would end at once.
		requestServiceStateEntity.setLastUpdatedTimeStamp(new Date());
		requestServiceStateEntity.setRequestServiceState(RequestServiceState.RUNNING);
		requestServiceStateDAO.update(requestServiceStateEntity);
		runServices(cluster);
		log.info("End of Request Service execution");
		// Reached only after runServices returns, that is, after the state row stopped being
		// RUNNING.
		System.exit(0);
	}

	private RequestServiceStateEntity getRequestServiceStateForCluster(
			RequestClusters cluster) {
		log.info("Getting RequestServiceStateEntity for cluster [{}]",
				cluster);
		Map<String, Object> criteriaMap = new HashMap<String, Object>();
		criteriaMap.put("serviceCluster", cluster);
		List<RequestServiceStateEntity> requestServiceStateEntities = requestServiceStateDAO
				.findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);
		// Takes the first row matching the cluster; if none matches, get(0) throws
		// IndexOutOfBoundsException, which propagates out of start or out of the loop check.
		return requestServiceStateEntities.get(0);
	}

	private void runServices(RequestClusters cluster) {

		log.info("Started processing Services in Cluster [{}]", cluster);
		ThreadPoolExecutor executorService = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(numberOfThreads);
		while (shouldRequestServiceBeRunning(cluster)) {
			try {
				List<RequestEntity> requestEntityList = requestDAO.getRequestsToBeRun(cluster);
				log.info("No of Services in queue [{}]", requestEntityList.size());
				List<Future<RequestEntity>> futures = new ArrayList<>(requestEntityList.size());
				for (RequestEntity requestEntity : requestEntityList) {
					futures.add((Future<RequestEntity>) executorService
							.submit(getRequestWorkerThread(requestEntity)));
				}
				// Blocks until every worker in this batch has finished, so the next DAO query runs
				// only after the slowest worker ends.
				for (Future<RequestEntity> future : futures) {
					try {
						future.get();
					} catch (InterruptedException ex) {
						log.error("InterruptedException in thread" + ex.getMessage());
					} catch (ExecutionException ex) {
						log.error("ExecutionException in thread" + ex.getMessage());
					}
				}
				sleepQuietly();
			} catch (Exception e) {
				log.error("Error while running Services", e);
				sleepQuietly();
			}
		}
		// Every submitted future has already been awaited here, so no queued work is left when the
		// pool stops accepting tasks.
		executorService.shutdown();
		SpringApplication.exit(context);
		log.info("End of processing Services in Cluster [{}]", cluster);
	}

	private RequestWorker getRequestWorkerThread(RequestEntity requestEntity) {
		log.info("Getting Request Worker Thread");
		RequestWorker worker = new RequestWorker(requestEntity,
				getBackGroundService(requestEntity.getService()));
		worker.setRequestDAO(requestDAO);
		return worker;
	}

	private boolean shouldRequestServiceBeRunning(
			RequestClusters cluster) {
		log.info("Checking if the Request Service needs to be stopped");
		RequestServiceStateEntity requestState = getRequestServiceStateForCluster(cluster);
		if(requestState.getRequestServiceState() == RequestServiceState.RUNNING) {
			return true;
		}
		log.info("Request Service needs to be stopped");
		return false;
	}

	private AbstractBackgroundService getBackGroundService(String service) {
		log.info("Fetching Background Service corresponding to [{}]", service);
		// The request's service string is used as a bean name; getBean throws if no bean has that
		// name or it is not an AbstractBackgroundService, and the exception reaches the loop's
		// catch, which stops submitting the rest of that batch.
		AbstractBackgroundService backgroundService = context.getBean(service, AbstractBackgroundService.class);
		log.info("Background Service is [{}]", backgroundService);
		return backgroundService;
	}

	private void sleepQuietly() {
		log.info("Making the Request Service sleep for 10 sec");
		try {
			// An interrupt only cuts the pause short and is logged.
			Thread.sleep(10000); // Sleep 10 sec
		} catch (InterruptedException e) {
			log.error(e.toString());
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.context = applicationContext;
		
	}

}
