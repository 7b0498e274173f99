/*
 * Returns one page of alerts, each wrapped together with totals computed from its sensor reading
 * when it is a classroom event. browseClassRoomEvents asks AlertDAO for the total matching count
 * and for the requested page. For classroom readings it walks the per-person data list, counting
 * happy or neutral emotions, gaze and heads facing forward within the pan threshold. It also looks
 * up registered persons and maps their names to reference image paths under the download
 * directory.
 */
package com.lorlevio.server.bl;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.server.dao.FrRegisterDAO;
import com.lorlevio.server.entity.FrRegister;
import com.lorlevio.server.transientEntity.ClassRoomEventEntity;
import com.lorlevio.server.transientEntity.EventListEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClassRoomBL {
	private static final Logger LOG = LoggerFactory.getLogger(FrBL.class);
	/**
	 * Emotion labels counted as happy, matched exactly and case-sensitively.
	 */
	private static final String[] HAPPY_EMOTIONS = new String[] { "happy", "neutral" };
	/**
	 * Absolute pan angle below which a head counts as facing forward.
	 */
	private static final double PAN_THRESHOLD = 30;

	@Autowired
	private AlertDAO alertDAO;
	@Autowired
	private FrRegisterDAO frRegisterDAO;

	@Autowired
	private OrchestratorConfiguration orchestratorConfiguration;

	public EventListEntity browseClassRoomEvents(Boolean alert, String alertType, Date startTime, Date endTime,
			int start, int count) {
		LOG.info("{} {} {} {}", alert, alertType, start, count);

		// numFound reports this total across all pages, not the size of the returned page.
		int alertsCount = alertDAO.getAlertsCount(alert, alertType, startTime, endTime);
		List<AlertEntity> alerts = alertDAO.getAlerts(alert, alertType, startTime, endTime, start, count);
		// An empty page returns null rather than an empty list, even when the total count is above
		// zero.
		if (alerts != null && alerts.size() > 0) {
			List<ClassRoomEventEntity> classRoomEvents = new ArrayList<>(alerts.size());
			for (AlertEntity alertEntity : alerts) {
				ClassRoomEventEntity classRoomEventEntity = new ClassRoomEventEntity();
				classRoomEventEntity.setAlertEntity(alertEntity);

				Map<String, Object> sensorReading = alertEntity.getSensorReadingMap();
				// Only alerts whose eventDataType contains this marker get totals; any other alert
				// is returned with just the alert entity set.
				if (sensorReading.get("eventDataType").toString().contains("classRoomSensorReading")) {
					// These casts unbox Integer values, so totalNumOfPeople, totalFR and totalFD
					// must be present as integers; only totalHandRaise may be missing, and it then
					// stays 0.
					int totalNumOfPeople = (int) sensorReading.get("totalNumOfPeople");

					@SuppressWarnings("unchecked")
					List<Object> eventTsObjList = (List<Object>) sensorReading.get("eventTsList");
					List<String> eventTsList = new ArrayList<>();
					// Timestamps are copied as strings whatever their stored type; a missing list
					// yields an empty one.
					if (eventTsObjList != null) {
						for (Object eventTs : eventTsObjList) {
							eventTsList.add(eventTs.toString());
						}
					}

					int totalFR = (int) sensorReading.get("totalFR");
					int totalFD = (int) sensorReading.get("totalFD");

					int totalHandRaise = 0;
					if (sensorReading.get("totalHandRaise") != null) {
						totalHandRaise = (int) sensorReading.get("totalHandRaise");
					}

					int totalHappyEmotion = 0;
					int totalHead = 0;
					int totalGaze = 0;
					Map<String, String> personNameReferenceMap = new HashMap<>();
					List<Object> dataList = (List<Object>) sensorReading.get("data");
					for (Object data : dataList) {
						Map<String, Object> dataMap = (Map<String, Object>) data;
						Object emObj = dataMap.get("Emotion");
						Object gazeObj = dataMap.get("Gaze");
						Object panObj = dataMap.get("pan");
						Object personIdObj = dataMap.get("personId");

						if (emObj != null && Arrays.asList(HAPPY_EMOTIONS).contains(emObj.toString())) {
							totalHappyEmotion++;
						}
						// Boolean.parseBoolean accepts only "true", ignoring case, so any other
						// gaze value is not counted.
						if (gazeObj != null && Boolean.parseBoolean(gazeObj.toString())) {
							totalGaze++;
						}
						if (panObj != null) {
							double pan = Double.parseDouble(panObj.toString());
							// Strict comparison: a pan of -25 counts, while 30 or -30 does not.
							if (Math.abs(pan) < PAN_THRESHOLD) {
								totalHead++;
							}

						}

						// personId goes through toString and parseInt, so both 7 and "7" work, but
						// 7.0 throws NumberFormatException.
						if (personIdObj != null) {
							int personId = Integer.parseInt(personIdObj.toString());
							FrRegister frRegister = frRegisterDAO.findById(personId);
							if (frRegister != null) {
								// Keyed by person name, so a person seen in several data entries
								// appears once; ids with no registration add nothing.
								String referenceImgUrl = FilenameUtils.concat(
										orchestratorConfiguration.getFileDownloadDir(), frRegister.getFileName());
								personNameReferenceMap.put(frRegister.getPersonName(), referenceImgUrl);
							}
						}
					}

					classRoomEventEntity.setEventTsList(eventTsList);
					classRoomEventEntity.setTotalNumOfPeople(totalNumOfPeople);
					classRoomEventEntity.setTotalFD(totalFD);
					classRoomEventEntity.setTotalFR(totalFR);
					classRoomEventEntity.setTotalHandRaise(totalHandRaise);
					classRoomEventEntity.setTotalHappyEmotion(totalHappyEmotion);
					classRoomEventEntity.setTotalHead(totalHead);
					classRoomEventEntity.setTotalGaze(totalGaze);
					classRoomEventEntity.setPersonNameReferenceMap(personNameReferenceMap);
				}

				classRoomEvents.add(classRoomEventEntity);
			}
			EventListEntity eventListEntity = new EventListEntity();
			eventListEntity.setNumFound(alertsCount);
			eventListEntity.setList(classRoomEvents);
			return eventListEntity;
		}
		return null;
	}
}
