/*
 * Loads one reader's hourly summary rows for one day.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.FrHourlySummaryReport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class FrHourlySummaryReportDAO extends AbstractDAO<FrHourlySummaryReport> {
	public List<FrHourlySummaryReport> getFrHourlySummaryReport(Date date, String readerId) {
		Map<String, Object> criteriaMap = new HashMap<>();

		criteriaMap.put("frHourlySummaryReportPK.date", date);
		criteriaMap.put("frHourlySummaryReportPK.readerId", readerId);

		// Sorting on the key's hr returns rows earliest hour first; hours without a row are
		// missing, not filled with zeros.
		return findByCriteria(criteriaMap, true, 0, Integer.MAX_VALUE, Order.asc("frHourlySummaryReportPK.hr"));
	}
}
