/*
 * Turns sensor events into hourly report counts and CSV log lines, and serves the stored counts to
 * report queries. addToReport sends each event to up to four writers, each enabled by a boolean
 * property. Each of the three table writers builds a composite key from reader, day and hour (plus
 * more fields), looks the row up through its DAO, and either creates it with a count of 1 or
 * increments it and updates it. Event types, data keys and gender values all come from properties,
 * so which events match depends on configuration. The getters only read, passing a date to DAO
 * queries either truncated to the day or unchanged.
 */
package com.lorlevio.reports.bl;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.EventEntity;
import com.lorlevio.communicator.dataPersistent.config.DeviceEntity;
import com.lorlevio.reports.dao.FrHourlyAgeGenderReportDAO;
import com.lorlevio.reports.dao.FrHourlyPersonCategoryReportDAO;
import com.lorlevio.reports.dao.FrHourlyRecognitionDAO;
import com.lorlevio.reports.dao.FrHourlySummaryReportDAO;
import com.lorlevio.reports.dao.HourlyAlertTypeReportDAO;
import com.lorlevio.reports.entity.FrHourlyAgeGenderReport;
import com.lorlevio.reports.entity.FrHourlyAgeGenderReportPK;
import com.lorlevio.reports.entity.FrHourlyPersonCategoryReport;
import com.lorlevio.reports.entity.FrHourlyPersonCategoryReportPK;
import com.lorlevio.reports.entity.FrHourlyRecognition;
import com.lorlevio.reports.entity.FrHourlyRecognitionPK;
import com.lorlevio.reports.entity.FrHourlySummaryReport;
import com.lorlevio.reports.entity.FrHourlySummaryReportPK;
import com.lorlevio.reports.entity.HourlyAlertTypeReport;
import com.lorlevio.reports.entity.HourlyAlertTypeReportPK;
import com.lorlevio.reports.transientEntity.WalkinConversionReport;
import com.lorlevio.server.dao.FrRegisterDAO;
import com.lorlevio.server.entity.FrRegister;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ReportBL {
	
	private static final Logger LOG = LoggerFactory.getLogger(ReportBL.class);
	/**
	 * Named after ReportLog, not this class, so the logging configuration can send the CSV lines
	 * to their own output.
	 */
	private static final Logger REPORT_LOG = LoggerFactory.getLogger(ReportLog.class);
	/**
	 * SimpleDateFormat holds mutable state. Its one use is in addFdCSVReport, which is called only
	 * from the synchronized addToReport.
	 */
	private static final DateFormat REPORT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Written for a missing attribute in CSV lines and key fields. As a gender value it is counted
	 * under notClassified.
	 */
	public static final String NA = "NA";
	
	@Value("${reportConstCameraTamperedAlert}")
	private String CAMERA_TAMPERED_ALERT;
	@Value("${reportConstTripLineBreachedEvent}")
	private String TRIPLINE_BREACHED_EVENT;
	@Value("${reportConstTriplineBreachedEventDirection}")
	private String TRIPLINE_BREACHED_EVENT_DIRECTION;
	/**
	 * A comma-separated list. A tripline event counts as a walk-in only when its direction value
	 * equals one of these strings exactly.
	 */
	@Value("${reportConstTriplineBreachedEventDirectionValues}")
	private String TRIPLINE_BREACHED_EVENT_DIRECTION_VALUES;
	@Value("${reportConstFaceRecognizedAlert}")
	private String FACE_RECOGNIZED_ALERT;
	@Value("${reportConstWalkInCount}")
	private String WALKIN_COUNT;
	@Value("${reportConstReaderId}")
	private String READER_ID;
	@Value("${reportConstAge}")
	private String AGE;
	@Value("${reportConstAgeGroup}")
	private String AGE_GROUP;
	@Value("${reportConstGender}")
	private String GENDER;
	@Value("${reportConstMale}")
	private String MALE;
	@Value("${reportConstFemale}")
	private String FEMALE;
	/**
	 * Comma-separated event data keys whose values are appended, in this order, as the trailing
	 * CSV columns.
	 */
	@Value("${reportConstFdCSVReportAttributes}")
	private String FD_CSV_REPORT_ATTRIBUTES;
	
	@Autowired
	private DeviceBL deviceBL;
	@Autowired
	private FrHourlyAgeGenderReportDAO frHourlyAgeGenderReportDAO;
	@Autowired
	private FrHourlySummaryReportDAO frHourlySummaryReportDAO;
	@Autowired
	private FrHourlyRecognitionDAO frHourlyRecognitionDAO;
	@Autowired
	private FrHourlyPersonCategoryReportDAO frHourlyPersonCategoryReportDAO;
	@Autowired
	private FrRegisterDAO frRegisterDAO;
	@Autowired
	private HourlyAlertTypeReportDAO hourlyAlertTypeReportDAO;
	
	@Value("${walkInCountReport}")
	private boolean walkInCountReport;
	@Value("${fdReport}")
	private boolean fdReport;
	@Value("${frReport}")
	private boolean frReport;
	@Value("${fdCSVReport}")
	private boolean fdCSVReport;
	
	/**
	 * The flags are independent, so one event can feed several reports. Synchronized: the sensor
	 * listeners run several consumer threads, and two events with one key would both create the row.
	 */
	public synchronized void addToReport(EventEntity eventEntity) {
		if (walkInCountReport) {
			addWalkInCountReport(eventEntity);
		}
		
		if (fdReport) {
			addFdReport(eventEntity);
		}
		
		if (frReport) {
			addFrReport(eventEntity);
		}
		
		if (fdCSVReport) {
			addFdCSVReport(eventEntity);
		}
		
	}

	/**
	 * Writes description, zone, event type and timestamp, then one column per configured
	 * attribute, with NA for an absent one. With attributes "age,gender" and data {age=30}, the
	 * line ends ",30,NA". When the event data is null, no attribute columns are written, so the
	 * number of columns varies.
	 */
	private void addFdCSVReport(EventEntity eventEntity) {
		DeviceEntity deviceEntity = deviceBL.getDevice();
		StringBuilder reportLog = new StringBuilder();
		reportLog.append(deviceEntity.getDeviceDescription());
		reportLog.append(",");
		reportLog.append(deviceEntity.getZone());
		reportLog.append(",");
		reportLog.append(eventEntity.getEventType());
		reportLog.append(",");
		reportLog.append(REPORT_DATE_FORMAT.format(eventEntity.getTimeStamp()));
		if (eventEntity.getEventData() != null) {
			for (String attribute: FD_CSV_REPORT_ATTRIBUTES.split(",")) {
				String val = eventEntity.getEventData().get(attribute) != null 
						? eventEntity.getEventData().get(attribute).toString() : NA;
				reportLog.append(",");
				reportLog.append(val);
			}
		}
		REPORT_LOG.info("{}", reportLog);
		
	}

	private void addWalkInCountReport(EventEntity eventEntity) {
		// The direction value's equals is tested against each configured String, so a direction
		// stored as a non-String object never matches.
		if (TRIPLINE_BREACHED_EVENT.equals(eventEntity.getEventType()) 
				&& eventEntity.getEventData() != null
				&& eventEntity.getEventData().get(TRIPLINE_BREACHED_EVENT_DIRECTION) != null
				&& Arrays.stream(TRIPLINE_BREACHED_EVENT_DIRECTION_VALUES.split(",")).anyMatch(
						eventEntity.getEventData().get(TRIPLINE_BREACHED_EVENT_DIRECTION)::equals)) {
			HourlyAlertTypeReportPK hourlyAlertTypeReportPK = new HourlyAlertTypeReportPK();
			// The reader id must be present in the event data; if it is missing, toString throws
			// NullPointerException.
			hourlyAlertTypeReportPK.setReaderId(eventEntity.getEventData().get(READER_ID).toString());
			// This table stores the hour as a Date truncated to the hour, while the age-gender,
			// summary and recognition tables store an int hour.
			hourlyAlertTypeReportPK.setDate(DateUtils.truncate(eventEntity.getTimeStamp(), 
					 Calendar.DATE));
			hourlyAlertTypeReportPK.setDateHr(DateUtils.truncate(eventEntity.getTimeStamp(), 
					 Calendar.HOUR_OF_DAY));
			hourlyAlertTypeReportPK.setAlertType(WALKIN_COUNT);
			
			// Example: qualifying events at 09:05, 09:40 and 10:10 leave a 09:00 row with count 2
			// and a 10:00 row with count 1.
			HourlyAlertTypeReport hourlyAlertTypeReport = hourlyAlertTypeReportDAO.findById(hourlyAlertTypeReportPK);
			if (hourlyAlertTypeReport != null) {
				hourlyAlertTypeReport.setCount(hourlyAlertTypeReport.getCount() + 1);
				hourlyAlertTypeReportDAO.update(hourlyAlertTypeReport);
			} else {
				hourlyAlertTypeReport = new HourlyAlertTypeReport();
				hourlyAlertTypeReport.setHourlyAlertTypeReportPK(hourlyAlertTypeReportPK);
				hourlyAlertTypeReport.setCount(1);
				hourlyAlertTypeReportDAO.create(hourlyAlertTypeReport);
			}
		}
		
	}
	
	/**
	 * Uses the default time zone from Calendar.getInstance() and returns 0 to 23; 14:35 gives 14.
	 */
	private static int getHourOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Applies the same tripline filter as addWalkInCountReport, then updates two tables: a row per
	 * age group and gender, and an hourly summary row. Both are keyed by reader, day and int hour.
	 */
	private void addFdReport(EventEntity eventEntity) {
		
		if (TRIPLINE_BREACHED_EVENT.equals(eventEntity.getEventType()) 
				&& eventEntity.getEventData() != null
				&& eventEntity.getEventData().get(TRIPLINE_BREACHED_EVENT_DIRECTION) != null
				&& Arrays.stream(TRIPLINE_BREACHED_EVENT_DIRECTION_VALUES.split(",")).anyMatch(
						eventEntity.getEventData().get(TRIPLINE_BREACHED_EVENT_DIRECTION)::equals)) {
			
			
			FrHourlyAgeGenderReportPK frHourlyAgeGenderReportPK = new FrHourlyAgeGenderReportPK();
			frHourlyAgeGenderReportPK.setReaderId(eventEntity.getEventData().get(READER_ID).toString());
			frHourlyAgeGenderReportPK.setDate(DateUtils.truncate(eventEntity.getTimeStamp(), 
																	Calendar.DATE));
			frHourlyAgeGenderReportPK.setHr(getHourOfDay(eventEntity.getTimeStamp()));
			
			// A missing age group or gender becomes NA, so such walk-ins are still counted under
			// an NA key.
			frHourlyAgeGenderReportPK.setAgeGroup((eventEntity.getEventData().get(AGE_GROUP) != null ? 
													eventEntity.getEventData().get(AGE_GROUP).toString() : NA));
			frHourlyAgeGenderReportPK.setGender((eventEntity.getEventData().get(GENDER) != null ? 
					eventEntity.getEventData().get(GENDER).toString() : NA));
			
			FrHourlyAgeGenderReport frHourlyAgeGenderReport =  
						frHourlyAgeGenderReportDAO.findById(frHourlyAgeGenderReportPK);
			
			if (frHourlyAgeGenderReport == null) {
				frHourlyAgeGenderReport = new FrHourlyAgeGenderReport();
				frHourlyAgeGenderReport.setFrHourlyAgeGenderReportPK(frHourlyAgeGenderReportPK);
				frHourlyAgeGenderReport.setNumOfWalkins(1);
				frHourlyAgeGenderReportDAO.create(frHourlyAgeGenderReport);
			} else {
				frHourlyAgeGenderReport.setNumOfWalkins(frHourlyAgeGenderReport.getNumOfWalkins() + 1);
				frHourlyAgeGenderReportDAO.update(frHourlyAgeGenderReport);
			}
			
			// The summary key leaves out age group and gender, so every walk-in in the hour lands
			// in one row.
			FrHourlySummaryReportPK frHourlySummaryReportPK = new FrHourlySummaryReportPK();
			frHourlySummaryReportPK.setReaderId(frHourlyAgeGenderReportPK.getReaderId());
			frHourlySummaryReportPK.setDate(frHourlyAgeGenderReportPK.getDate());
			frHourlySummaryReportPK.setHr(frHourlyAgeGenderReportPK.getHr());
			
			FrHourlySummaryReport frHourlySummaryReport = frHourlySummaryReportDAO.findById(frHourlySummaryReportPK);
			
			if (frHourlySummaryReport == null) {
				frHourlySummaryReport = new FrHourlySummaryReport();
				frHourlySummaryReport.setFrHourlySummaryReportPK(frHourlySummaryReportPK);
				frHourlySummaryReport.setTotalWalkins(1);
				// Each gender raises at most one bucket. A value other than MALE, FEMALE or NA
				// raises only totalWalkins. Example: a male event and then a female event in one
				// hour give totalWalkins 2, totalMales 1 and totalFemales 1.
				if (MALE.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setTotalMales(1);
				} else if (FEMALE.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setTotalFemales(1);
				} else if (NA.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setNotClassified(1);
				}
				frHourlySummaryReportDAO.create(frHourlySummaryReport);
			} else {
				frHourlySummaryReport.setTotalWalkins(frHourlySummaryReport.getTotalWalkins() + 1);
				if (MALE.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setTotalMales(frHourlySummaryReport.getTotalMales() + 1);
				} else if (FEMALE.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setTotalFemales(frHourlySummaryReport.getTotalFemales() + 1);
				} else if (NA.equals(frHourlyAgeGenderReportPK.getGender())) {
					frHourlySummaryReport.setNotClassified(frHourlySummaryReport.getNotClassified() + 1);
				}
				frHourlySummaryReportDAO.update(frHourlySummaryReport);
			}
		}
		
	}
	
	/**
	 * Counts each recognized person at most once per reader and hour, and on that first count adds
	 * one to the hourly count for the person's registered category. The reader id here comes from
	 * the event's sensor description, not from the READER_ID data value used by the tripline
	 * reports.
	 */
	private void addFrReport(EventEntity eventEntity) {
		
		if (FACE_RECOGNIZED_ALERT.equals(eventEntity.getEventType()) 
				&& eventEntity.getEventData() != null) {
			
			FrHourlyRecognitionPK frHourlyRecognitionPK = new FrHourlyRecognitionPK();
			frHourlyRecognitionPK.setReaderId(eventEntity.getSensorDescription());
			frHourlyRecognitionPK.setDate(DateUtils.truncate(eventEntity.getTimeStamp(), 
																	Calendar.DATE));
			frHourlyRecognitionPK.setHr(getHourOfDay(eventEntity.getTimeStamp()));
			
			@SuppressWarnings("unchecked")
			List<Object> frResultObj = (List<Object>) eventEntity.getEventData().get("frResultList");
			if (frResultObj != null && frResultObj.size() > 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> frResultMap = (Map<String, Object>) frResultObj.get(0);
				int personId = Integer.parseInt(frResultMap.get("personId").toString());
				frHourlyRecognitionPK.setPersonId(personId);
			
				FrHourlyRecognition frHourlyRecognition =  
							frHourlyRecognitionDAO.findById(frHourlyRecognitionPK);
				
				// a person is counted only once per reader and hour
				if (frHourlyRecognition == null) {
					frHourlyRecognition = new FrHourlyRecognition();
					frHourlyRecognition.setFrHourlyRecognitionPK(frHourlyRecognitionPK);
					frHourlyRecognitionDAO.create(frHourlyRecognition);
				
					FrHourlyPersonCategoryReportPK frHourlyPersonCategoryReportPK = new FrHourlyPersonCategoryReportPK();
					frHourlyPersonCategoryReportPK.setReaderId(eventEntity.getSensorDescription());
					frHourlyPersonCategoryReportPK.setDate(DateUtils.truncate(eventEntity.getTimeStamp(), 
																	Calendar.DATE));
					frHourlyPersonCategoryReportPK.setHr(getHourOfDay(eventEntity.getTimeStamp()));
					
					FrRegister frRegister = frRegisterDAO.findById(personId);
					// A person with no register entry still gets the recognition row, so later
					// events for them in that hour are skipped, and no category count is ever
					// added for them.
					if (frRegister != null) {
						frHourlyPersonCategoryReportPK.setPersonCategory(frRegister.getPersonCategory());
						
						FrHourlyPersonCategoryReport frHourlyPersonCategoryReport = frHourlyPersonCategoryReportDAO
																.findById(frHourlyPersonCategoryReportPK);
						if (frHourlyPersonCategoryReport == null) {
							frHourlyPersonCategoryReport = new FrHourlyPersonCategoryReport();
							frHourlyPersonCategoryReport.setFrHourlyPersonCategoryReportPK(frHourlyPersonCategoryReportPK);
							frHourlyPersonCategoryReport.setCount(1);
							frHourlyPersonCategoryReportDAO.create(frHourlyPersonCategoryReport);
						} else {
							frHourlyPersonCategoryReport.setCount(frHourlyPersonCategoryReport.getCount() + 1);
							frHourlyPersonCategoryReportDAO.update(frHourlyPersonCategoryReport);
						}
						
					}
					
				}
			}
		}
		
	}
	
	/**
	 * Truncating to midnight lets any time of day select that day's total.
	 */
	public int getTotalWalkins(Date date, String readerId) {
		LOG.debug("{}", date);
		return frHourlyAgeGenderReportDAO.getTotalNumOfWalkins(DateUtils.truncate(date, 
				 Calendar.DATE), readerId);
	}
	
	/**
	 * The date goes to the DAO unchanged. Each returned summary row then gets its own age-gender
	 * query for its reader, day and hour, so one call makes one query plus one per row.
	 */
	public List<FrHourlySummaryReport> getWalkinDetails(Date date, String readerId) {
		LOG.debug("{}, {}", date, readerId);
		List<FrHourlySummaryReport> frHourlySummaryReports = frHourlySummaryReportDAO.getFrHourlySummaryReport(date, readerId);
		for (FrHourlySummaryReport frHourlySummaryReport: frHourlySummaryReports) {
			frHourlySummaryReport.setAgeGenderReportList(frHourlyAgeGenderReportDAO.getFrHourlyAgeGenderReport(
					frHourlySummaryReport.getFrHourlySummaryReportPK().getDate(),
					frHourlySummaryReport.getFrHourlySummaryReportPK().getReaderId(),
					frHourlySummaryReport.getFrHourlySummaryReportPK().getHr()));
		}
		return frHourlySummaryReports;
	}
	
	/**
	 * The hours come from readerId1's rows, and readerId2's count for a matching hour becomes
	 * billingCount. Example: reader1 {9=5, 10=8} and reader2 {10=3, 11=2} give two entries: hour 9
	 * with 5 walk-ins, and hour 10 with 8 walk-ins and billing 3. Hour 11 is dropped.
	 */
	public List<WalkinConversionReport> getWalkinConversionReport(Date date, String readerId1, 
																		String readerId2) {
		LOG.debug("{}", date);
		List<WalkinConversionReport> walkinConversionReportList = new ArrayList<WalkinConversionReport>();
		List<?> list1 = frHourlyAgeGenderReportDAO.getWalkinsByHr(DateUtils.truncate(date, 
																	Calendar.DATE), readerId1);
		for (Object obj: list1) {
			WalkinConversionReport walkinConversionReport = new WalkinConversionReport();
			// Each row is an Object array of hour then count. Both are parsed through toString, so
			// any numeric type works.
			Object[] row = (Object[])obj;
			int hr = Integer.parseInt(row[0].toString());
			int count =  Integer.parseInt(row[1].toString());
			walkinConversionReport.setHr(hr);
			walkinConversionReport.setWalkinCount(count);
			walkinConversionReportList.add(walkinConversionReport);
		}
		
		List<?> list2 = frHourlyAgeGenderReportDAO.getWalkinsByHr(DateUtils.truncate(date, 
													Calendar.DATE), readerId2);
		for (Object obj: list2) {
			Object[] row = (Object[])obj;
			int hr = Integer.parseInt(row[0].toString());
			int count =  Integer.parseInt(row[1].toString());
			// If an hour appears more than once in readerId1's rows, only the first entry for that
			// hour gets the billing count.
			walkinConversionReportList.stream()
					.filter(report -> report.getHr() == hr)
					.findFirst()
					.ifPresent(report -> report.setBillingCount(count));
		}
		
		return walkinConversionReportList;
	}
	
	/**
	 * The date goes to the DAO unchanged.
	 */
	public List<FrHourlyPersonCategoryReport> getWalkinRecognitionReport(Date date) {
		LOG.debug("{}", date);
		return frHourlyPersonCategoryReportDAO.getFrHourlyRecognitionReport(date);
	}

}
