/*
 * Serves three walk-in report endpoints under /reports/fr: each parses a date string, passes it
 * (with reader ids where taken) to ReportBL, and wraps the result in an OrchestratorResponse.
 * Every handler runs the same steps: log the inputs, parse, mark SUCCESS, call the business layer,
 * and on any exception switch the status to ERROR with the exception message. Failures come back
 * inside the response body rather than as thrown exceptions, so callers must check the status
 * field.
 */
package com.lorlevio.reports.controller;

import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.reports.bl.ReportBL;
import com.lorlevio.server.transientEntity.OrchestratorResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Any origin and any header is accepted for cross-origin calls; listing OPTIONS in each mapping
 * lets browser preflight requests reach the handlers too.
 */
@CrossOrigin(origins = "*", allowedHeaders = "*")
@Controller
@RequestMapping(value = "/reports/fr")
public class ReportController {

	private static final Logger LOG = LoggerFactory.getLogger(ReportController.class);

	@Autowired
	private ReportBL reportBL;

	/**
	 * Returns the day's walk-in total as the single entity and the detail rows as the entity list;
	 * the total is fetched first, so if the details call throws, the response keeps that total
	 * next to the ERROR status.
	 */
	@RequestMapping(value = "/getWalkinDetails", method = { RequestMethod.GET, RequestMethod.POST,
			RequestMethod.OPTIONS })
	@ResponseBody
	public OrchestratorResponse getWalkinDetails(@RequestParam String date, @RequestParam String readerId) {

		LOG.info("{} {}", date, readerId);

		OrchestratorResponse response = new OrchestratorResponse();

		try {

			// A fresh SimpleDateFormat per call, since the class holds mutable parse state and is
			// not thread-safe. It is lenient by default, so an out-of-range field rolls over, e.g.
			// month 13 becomes January of the next year; text it cannot parse raises
			// ParseException, caught below.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date dt = sdf.parse(date);

			// SUCCESS is set before the business calls; the catch block overwrites it, so it
			// survives only when those calls return.
			response.setStatus(DuResponseStatus.SUCCESS);
			response.setEntity(reportBL.getTotalWalkins(dt, readerId));
			response.setEntities(reportBL.getWalkinDetails(dt, readerId));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Error", e);
			response.setStatus(DuResponseStatus.ERROR);
			// getMessage() can be null for some exceptions, in which case errorText stays null.
			response.setErrorText(e.getMessage());
		}

		return response;
	}

	/**
	 * Takes two reader ids and fills only the entity list; unlike getWalkinDetails, no single
	 * entity is set.
	 */
	@RequestMapping(value = "/getWalkinConversionReport", method = { RequestMethod.GET, RequestMethod.POST,
			RequestMethod.OPTIONS })
	@ResponseBody
	public OrchestratorResponse getWalkinConversionReport(@RequestParam String date, @RequestParam String readerId1,
			@RequestParam String readerId2) {

		LOG.info("{} {} {}", date, readerId1, readerId2);

		OrchestratorResponse response = new OrchestratorResponse();

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date dt = sdf.parse(date);

			response.setStatus(DuResponseStatus.SUCCESS);
			response.setEntities(reportBL.getWalkinConversionReport(dt, readerId1, readerId2));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Error", e);
			response.setStatus(DuResponseStatus.ERROR);
			response.setErrorText(e.getMessage());
		}

		return response;
	}

	/**
	 * Takes no reader id; only the parsed date reaches the business layer.
	 */
	@RequestMapping(value = "/getWalkinRecognitionReport", method = { RequestMethod.GET, RequestMethod.POST,
			RequestMethod.OPTIONS })
	@ResponseBody
	public OrchestratorResponse getWalkinRecognitionReport(@RequestParam String date) {

		LOG.info("{}", date);

		OrchestratorResponse response = new OrchestratorResponse();

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date dt = sdf.parse(date);

			response.setStatus(DuResponseStatus.SUCCESS);
			response.setEntities(reportBL.getWalkinRecognitionReport(dt));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Error", e);
			response.setStatus(DuResponseStatus.ERROR);
			response.setErrorText(e.getMessage());
		}

		return response;
	}
}
