/*
 * Loads hourly person-category rows for a given day.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.FrHourlyPersonCategoryReport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class FrHourlyPersonCategoryReportDAO extends AbstractDAO<FrHourlyPersonCategoryReport> {

	/**
	 * Only the key's date is filtered, so rows for every reader, hour and personCategory on that
	 * day are returned, unordered.
	 */
	public List<FrHourlyPersonCategoryReport> getFrHourlyRecognitionReport(Date date) {
		Map<String, Object> criteriaMap = new HashMap<>();

		criteriaMap.put("frHourlyPersonCategoryReportPK.date", date);

		return findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, null);
	}
}
