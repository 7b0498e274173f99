/*
 * Drives RequestService.start for one cluster in a LibsTestConfig context: a cluster state row and
 * two requests naming the service "stopper" are stored, and a background service registered under
 * that bean name writes STOPPED for the cluster when it runs. start then ends the JVM with status
 * 0, which the ExpectedSystemExit rule expects, and the lambda given to checkAssertionAfterwards
 * reads the request table over plain JDBC once the exit has happened. The test passes only if the
 * due request was run and rescheduled while the suspended one was left as it was.
 */
package com.lorlevio.libs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlevio.libs.LibsTestConfig;
import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.request.constants.RequestClusters;
import com.lorlevio.libs.request.constants.RequestServiceState;
import com.lorlevio.libs.request.constants.RequestStatus;
import com.lorlevio.libs.request.dao.RequestDAO;
import com.lorlevio.libs.request.dao.RequestServiceStateDAO;
import com.lorlevio.libs.request.entity.RequestEntity;
import com.lorlevio.libs.request.entity.RequestServiceStateEntity;
import com.lorlevio.libs.request.service.RequestService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.contrib.java.lang.system.ExpectedSystemExit;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * RequestService runs the due requests of its cluster by their service bean names until the
 * cluster is stopped, then ends the context and the JVM (which the rule catches).
 */
public class RequestServiceTest {

	@Rule
	public final ExpectedSystemExit exit = ExpectedSystemExit.none();

	@BeforeClass
	public static void allowAll() {
		// under the rule's security manager Derby asks the policy for its permissions
		Policy.setPolicy(new Policy() {
			@Override
			public boolean implies(ProtectionDomain domain, Permission permission) {
				return true;
			}
		});
	}

	private static RequestEntity request(RequestStatus status) {
		RequestEntity request = new RequestEntity();
		request.setCluster(RequestClusters.CLUSTER_01);
		request.setService("stopper");
		request.setStatus(status);
		// Time 0 makes the request due at once; after its run the check below expects its next run
		// to be more than 500 seconds ahead.
		request.setFrequency(600);
		request.setNextRunTime(new Date(0));
		return request;
	}

	@Test(timeout = 60000)
	public void runsTheNamedServiceUntilTheClusterStops() throws Exception {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(LibsTestConfig.class);
		final RequestServiceStateDAO stateDAO = context.getBean(RequestServiceStateDAO.class);
		final RequestServiceStateEntity state = new RequestServiceStateEntity();
		state.setServiceCluster(RequestClusters.CLUSTER_01);
		state.setRequestServiceState(RequestServiceState.STOPPED);
		stateDAO.create(state);
		RequestDAO requestDAO = context.getBean(RequestDAO.class);
		// left RUNNING by an earlier run: the start makes it due again; a suspended one stays put
		requestDAO.create(request(RequestStatus.RUNNING));
		requestDAO.create(request(RequestStatus.SUSPENDED));
		// what the start does first; the request is then due (time 0) to be run
		requestDAO.updateRequests(RequestClusters.CLUSTER_01, RequestStatus.TO_BE_RUN);
		// Only one is due, because the SUSPENDED request was not moved to TO_BE_RUN.
		assertEquals(1, requestDAO.getRequestToBeRun(RequestClusters.CLUSTER_01).size());
		// Registered by the name stored in the requests' service field, so RequestService finds
		// this bean under "stopper".
		context.getBeanFactory().registerSingleton("stopper", new AbstractBackgroundService(1, 0, "stopper") {
			@Override
			protected void submitWorkerThreads() {
				// Storing STOPPED through the DAO is what ends start's loop after this first run.
				state.setRequestServiceState(RequestServiceState.STOPPED);
				stateDAO.update(state);
			}
		});
		RequestService service = new RequestService(1);
		context.getAutowireCapableBeanFactory().autowireBean(service);
		// The service is not a bean, so the context is handed to it by hand.
		service.setApplicationContext(context);

		exit.expectSystemExitWithStatus(0);
		// Runs after the exit; a new JDBC connection to DB_URL reaches the same in-memory database
		// in this JVM.
		exit.checkAssertionAfterwards(() -> {
			try (Connection db = DriverManager.getConnection(LibsTestConfig.DB_URL);
					ResultSet rows = db.createStatement().executeQuery("select status, nextruntime from request order by requestid")) {
				rows.next();
				assertEquals("TO_BE_RUN", rows.getString(1));
				assertTrue(rows.getTimestamp(2).after(DateUtils.addSeconds(new Date(), 500)));
				rows.next();
				assertEquals("SUSPENDED", rows.getString(1));
				// The suspended request kept its next run time of 0, so it was not run.
				assertEquals(0, rows.getTimestamp(2).getTime());
			}
		});
		// Does not return normally; the expected exit ends the test.
		service.start(RequestClusters.CLUSTER_01);
	}
}
