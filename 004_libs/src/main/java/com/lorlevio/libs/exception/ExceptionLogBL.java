package com.lorlevio.libs.exception;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component. The DAO is field-injected, so an instance made with new has a null DAO and
 * fails on first use.
 */
@Component
public class ExceptionLogBL {
	
	private static final Logger log = LoggerFactory.getLogger(ExceptionLogBL.class);
	
	@Autowired
	private ExceptionLogDAO exceptionLogDAO;
	
	/**
	 * Creates an entity in exceptionlog db table. Does not check the values for null, empty etc. Will save whatever the caller is sending.
	 * 
	 * @param exceptionLogEntity
	 * @return
	 */
	public Long createExceptionLog(ExceptionLogEntity exceptionLogEntity) {
		// The DAO's returned id is parsed through its string form, so any numeric id type ends up
		// as a Long. A non-numeric id throws NumberFormatException.
		return Long.valueOf(this.exceptionLogDAO.create(exceptionLogEntity).toString());
	}
	
	/**
	 * Creates an exception in db. The caller can pass null for any value. Trimming of message will be done if necessary by this method,

	 * @param serviceName
	 * @param serviceSubCategory
	 * @param exceptionMessage
	 * @param entity
	 * @return
	 */
	public Long logExceptionLog(String serviceName, String serviceSubCategory, String exceptionMessage, String entity) {
		log.info("Logging Exception with ServiceName [{}], ServiceSubCategory [{}] and Exception [{}] and Entity [{}]", serviceName, serviceSubCategory, exceptionMessage, entity);
		
		ExceptionLogEntity exceptionLogEntity = new ExceptionLogEntity();
		
		//If the exception length is more than 250 chars then trim it to 250 chars.
		if (!StringUtils.isEmpty(exceptionMessage) && exceptionMessage.length() > 250) {
			log.info("Exception Message is larger than 250 characters. Truncating it to 250 characters");
			exceptionMessage = exceptionMessage.substring(0, 250);
		}
		exceptionLogEntity.setExceptionLogString(exceptionMessage);
		
		//Set the Run Date as the current date time.
		exceptionLogEntity.setRunDate(new Date());
		
		//Set the service name as it is provided by the user
		exceptionLogEntity.setServiceName(serviceName);
		
		//Set the serviceSubCategory
		exceptionLogEntity.setServiceSubCategory(serviceSubCategory);
		
		// Cut to match the varchar(4000) entity column. Null and empty values are stored as given.
		if (!StringUtils.isEmpty(entity) && entity.length() > 4000) {
			log.info("Entity is larger than 4000 characters. Truncating it to 4000 characters");
			entity = entity.substring(0, 4000);
		}
		exceptionLogEntity.setEntity(entity);
		
		// Unlike createExceptionLog, this casts the DAO result directly, so the id must already be
		// a Long.
		return (Long)this.exceptionLogDAO.create(exceptionLogEntity);
	}

	public ExceptionLogEntity getExceptionLog(Long exceptionLogId) {
		log.debug("Get ExceptionLog exceptionLogId["+exceptionLogId+"]");
		Map<String,Object> criterias = new HashMap<String,Object>();
		criterias.put("exceptionlogid", exceptionLogId);
		ExceptionLogEntity exceptionLogEntity = this.exceptionLogDAO.findById(exceptionLogId);
		log.debug("Found: "+exceptionLogEntity);
		return exceptionLogEntity;
	}
	
}
