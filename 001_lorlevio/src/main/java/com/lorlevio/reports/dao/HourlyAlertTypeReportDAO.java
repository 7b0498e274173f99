/*
 * Looks up hourly alert-type counts for one hour.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.HourlyAlertTypeReport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HourlyAlertTypeReportDAO extends AbstractDAO<HourlyAlertTypeReport> {
	public List<HourlyAlertTypeReport> getListByDateHr(Date dateHr) {
		HashMap<String, Object> criteriaMap = new HashMap<String, Object>();

		// Only dateHr is matched, by exact Date equality, so rows of every reader and alert type
		// stamped with that same instant return; a value one second off matches nothing.
		criteriaMap.put("hourlyAlertTypeReportPK.dateHr", dateHr);

		return findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);
	}
}
