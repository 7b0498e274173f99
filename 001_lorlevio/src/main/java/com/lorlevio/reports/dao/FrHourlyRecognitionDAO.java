/*
 * Gives FrHourlyRecognition a Spring repository bean that adds nothing to what AbstractDAO
 * provides.
 */
package com.lorlevio.reports.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.reports.entity.FrHourlyRecognition;

import org.springframework.stereotype.Repository;

@Repository
public class FrHourlyRecognitionDAO extends AbstractDAO<FrHourlyRecognition> {

}
