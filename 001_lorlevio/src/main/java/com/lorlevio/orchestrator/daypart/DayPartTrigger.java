/*
 * Tells the Spring scheduler when to fire next by turning day-part start minutes from the DAO into
 * dates. A later start today is used if one exists; failing that, the first start the DAO reports
 * is used tomorrow. With no day parts at all, the trigger fires at midnight tomorrow. Every path
 * returns a date, so the schedule never ends, because a null from a Trigger would stop it.
 */
package com.lorlevio.orchestrator.daypart;

import com.lorlevio.communicator.dao.dataFromServer.config.DayPartDeviceDAO;
import com.lorlevio.communicator.dataPersistent.config.DayPartDeviceEntity;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.stereotype.Component;

@Component
public class DayPartTrigger implements Trigger {

	private static final Logger LOG = LoggerFactory.getLogger(DayPartTrigger.class);

	@Autowired
	private DayPartResolver dayPartResolver;

	@Autowired
	private DayPartDeviceDAO dayPartDeviceDAO;

	@Override
	public Date nextExecutionTime(TriggerContext triggerContext) {

		// Minutes since midnight now, for example 845 at 14:05; this is the key used to look up
		// the next start.
		int currentMinute = dayPartResolver.getCurrentMinuteOfDay();

		LOG.info("Trigger -> CurrentMinute...in DayPartResolver...XYZ {}", currentMinute);
		DayPartDeviceEntity dayPartDeviceEntity = dayPartDeviceDAO.getNextStartTime(currentMinute);

		LOG.info("Trigger -> from DB {}", dayPartDeviceEntity);
		Date nextDate;

		if (dayPartDeviceEntity != null) {
			LOG.info("Trigger -> DaypartDeviceEntity....retrieved...UIY {}", dayPartDeviceEntity);

			// Today at the start minute's wall-clock time, so a start of 390 fires at 06:30 today,
			// on a daylight saving day too.
			nextDate = DateUtils.truncate(new Date(), Calendar.DATE);
			nextDate = DateUtils.setMinutes(DateUtils.setHours(nextDate, dayPartDeviceEntity.getStartTime() / 60), dayPartDeviceEntity.getStartTime() % 60);

			return nextDate;
		} else {
			// No later start today, so the first start the DAO reports is scheduled for tomorrow;
			// a start of 390 becomes 06:30 tomorrow.
			dayPartDeviceEntity = dayPartDeviceDAO.getFirstStartTime();

			LOG.info("Trigger -> DaypartDeviceEntity....retrieved...GHYRH {}", dayPartDeviceEntity);

			if (dayPartDeviceEntity != null) {
				nextDate = new Date();
				nextDate = DateUtils.truncate(nextDate, Calendar.DATE);
				nextDate = DateUtils.addDays(nextDate, 1);
				nextDate = DateUtils.setMinutes(DateUtils.setHours(nextDate, dayPartDeviceEntity.getStartTime() / 60), dayPartDeviceEntity.getStartTime() % 60);

				return nextDate;
			}
		}

		/*
		 * No entry in Day part DB, so set the next execution time to next day.
		 */
		LOG.info("Trigger -> DaypartDeviceEntity....retrieved...LKMO {}", dayPartDeviceEntity);
		// Midnight at the start of tomorrow in the local zone.
		nextDate = new Date();
		nextDate = DateUtils.truncate(nextDate, Calendar.DATE);
		nextDate = DateUtils.addDays(nextDate, 1);
		return nextDate;
	}

}
