/*
 * Maps the current wall-clock minute of the day to a device sensitivity by asking the day-part DAO
 * which day part covers that minute. run then stores the result in the shared ApplicationState.
 * The minute comes from the default time zone, and Normal is used whenever no day part matches.
 */
package com.lorlevio.orchestrator.daypart;

import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.constants.DeviceSensitivity;
import com.lorlevio.communicator.dao.dataFromServer.config.DayPartDeviceDAO;
import com.lorlevio.communicator.dataPersistent.config.DayPartDeviceEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DayPartResolver implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(DayPartResolver.class);

	@Autowired
	private DayPartDeviceDAO dayPartDeviceDAO;

	@Autowired
	private ApplicationState applicationState;

	public DeviceSensitivity resolveCurrentDayPart() {
		int minuteOfDay = getCurrentMinuteOfDay();

		LOG.info("CurrentMinute...in DayPartResolver...ABCDE {}", minuteOfDay);
		DayPartDeviceEntity dayPartDeviceEntity = dayPartDeviceDAO.getDayPartByTime(minuteOfDay);
		LOG.info("DaypartDeviceEntity....retrieved..PQR.{}", dayPartDeviceEntity);

		// A minute that no day part covers falls back to Normal instead of returning null.
		if (dayPartDeviceEntity == null) {
			return DeviceSensitivity.Normal;// default - Normal
		}
		return dayPartDeviceEntity.getDeviceSensitivity();
	}

	/**
	 * Formats the current time as HH:mm in the default zone and turns it into minutes since
	 * midnight, in the range 0 to 1439; for example, 06:30 splits into 6 and 30, giving 6 * 60 +
	 * 30 = 390.
	 */
	public int getCurrentMinuteOfDay() {
		SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
		String time = localDateFormat.format(new Date());
		String[] timePortions = time.split(":");

		// return minutes of day
		return Integer.valueOf(timePortions[0]) * 60 + Integer.valueOf(timePortions[1]);

	}

	/**
	 * Resolves the day part for the current minute and writes the resulting sensitivity into
	 * ApplicationState, where other beans read it back.
	 */
	@Override
	public void run() {
		DeviceSensitivity deviceSensitivity = resolveCurrentDayPart();
		// Push this data into application State
		applicationState.setCurrentDeviceSensitivity(deviceSensitivity);
	}

}
