/*
 * Builds an hourly alert report for the previous clock hour and stores it as an alert raised by
 * the device itself. runReport fills one shared map from up to two sources: optional per-type
 * counts from the hourly report table, and per-reader counts of alerts grouped by type.
 * constructAndSendAlertReport then wraps that map in an AlertEntity, posts it to the server when
 * online and saves it locally. The runReportGen flag and Restarter.shuttingDown each stop the job
 * before any work.
 */
package com.lorlevio.reports.service;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.MLClient;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.orchestrator.sensorMonitor.Restarter;
import com.lorlevio.reports.dao.HourlyAlertTypeReportDAO;
import com.lorlevio.reports.entity.HourlyAlertTypeReport;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ReportGenService {
	private static final Logger LOG = LoggerFactory.getLogger(ReportGenService.class.getName());
	private static final String ALERT_REPORT = "Alert Report";

	@Autowired
	private AlertDAO alertDAO;

	@Autowired
	private DeviceBL deviceBL;

	@Autowired
	private ApplicationState applicationState;

	@Autowired
	private MLClient mlClient;

	@Autowired
	private HourlyAlertTypeReportDAO hourlyAlertTypeReportDAO;

	/**
	 * Static counter shared by every instance, increased once per report and placed in the alert
	 * id; it starts again from zero after each restart.
	 */
	private static int runningSequence = 0;

	@Value("${runReportGen}")
	private boolean runReportGen;
	@Value("${hourlyAlertReport}")
	private boolean hourlyAlertReport;
	@Value("${runOnline}")
	private boolean runOnline;

	@Scheduled(cron = "${runReportGenCron}")
	public void runReport() {
		if (!runReportGen) {
			return;
		}
		if (!Restarter.shuttingDown) {
			// Start of the previous hour: at 14:37 truncation gives 14:00, and one hour back gives
			// 13:00.
			Date dateHr = DateUtils.addHours(DateUtils.truncate(new Date(), Calendar.HOUR_OF_DAY), -1);
			LOG.info("runReport dateHr={}", dateHr);
			// One map serves both sources: alert-type keys map to counts and reader-id keys map to
			// nested type-to-count maps, so the two share one key space.
			Map<String, Object> alertMap = new HashMap<>();
			if (hourlyAlertReport) {
				hourlyAlertTypeReport(dateHr, alertMap);
			}

			// for grouped alerts
			alertGroupByAlertType(dateHr, alertMap);
			constructAndSendAlertReport(alertMap);
		}
	}

	private void alertGroupByAlertType(Date dateHr, Map<String, Object> alertMap) {
		// Each row is read as an array of reader id, alert type and count; the count goes through
		// toString, so whatever numeric type the query returns still parses.
		List list = alertDAO.getAlertsGroupByAlertType(dateHr);

		if (list != null && list.size() > 0) {
			LOG.info("runReport list size={}", list.size());
			for (Object obj : list) {
				Object[] objArray = (Object[]) obj;
				// Rows without a reader or a type are dropped rather than grouped under a null
				// key.
				if (objArray[0] == null || objArray[1] == null) {
					continue;
				}
				String readerId = objArray[0].toString();
				String alertType = objArray[1].toString();
				int count = Integer.parseInt(objArray[2].toString());

				// The first row for a reader creates its nested map and later rows add to it; a
				// repeated type overwrites the earlier count.
				Object existingMap = alertMap.get(readerId);
				if (existingMap == null) {
					Map<String, Integer> typeCountMap = new HashMap<>();
					typeCountMap.put(alertType, count);
					alertMap.put(readerId, typeCountMap);
				} else {
					Map<String, Integer> typeCountMap = (Map<String, Integer>) existingMap;
					typeCountMap.put(alertType, count);
				}
			}
		}
	}

	private void hourlyAlertTypeReport(Date dateHr, Map<String, Object> alertMap) {
		// Puts each row's alert type, taken from its composite key, at the top level of the map
		// with its count.
		List<HourlyAlertTypeReport> list = hourlyAlertTypeReportDAO.getListByDateHr(dateHr);
		for (HourlyAlertTypeReport report : list) {
			alertMap.put(report.getHourlyAlertTypeReportPK().getAlertType(), report.getCount());
		}
	}

	private void constructAndSendAlertReport(Map<String, Object> sensorReadingMap) {
		LOG.info("runReport sensorReadingMap={}", sensorReadingMap);
		DeviceEntity deviceEntity = deviceBL.getDevice();
		runningSequence++;

		AlertEntity alertEntity = new AlertEntity();
		// The id joins the device id, the fixed source name, the running sequence and the current
		// epoch millis, so ids still differ after a restart resets the sequence.
		alertEntity.setAlertId(deviceEntity.getDeviceId() + "-" + "Orchestrator" + "-" + runningSequence + "-"
				+ new Date().getTime());
		alertEntity.setSensor("Orchestrator");
		alertEntity.setSensorSerialNum(0);
		alertEntity.setInstrument("Orchestrator");
		alertEntity.setDeviceId(deviceEntity.getDeviceId());
		alertEntity.setDeviceTime(new Date());
		alertEntity.setDeviceState(applicationState.getCurrentDeviceSensitivity());
		alertEntity.setSensorReadingMap(sensorReadingMap);
		alertEntity.setDeviceLocationDescription(deviceEntity.getDeviceDescription());
		alertEntity.setZone(deviceEntity.getZone());
		alertEntity.setAlertType(ALERT_REPORT);
		alertEntity.setAlert(true);
		alertEntity.setReaderId("Orchestrator");
		// The alert is posted and its post status set only in online mode: PROCESSED on success,
		// UNPROCESSED if the call throws; offline the status is left as the entity holds it.
		if (runOnline) {
			try {
				mlClient.createAlert(alertEntity);
				alertEntity.setPostToServer(ProcessStatus.PROCESSED);
			} catch (Exception e) {
				LOG.error("Error", e);
				alertEntity.setPostToServer(ProcessStatus.UNPROCESSED);
			}
		}

		LOG.info("runReport alertEntity={}", alertEntity);
		// Saved locally in every case, so a failed post still leaves the report stored with
		// UNPROCESSED status.
		alertDAO.saveOrUpdate(alertEntity);
	}
}
