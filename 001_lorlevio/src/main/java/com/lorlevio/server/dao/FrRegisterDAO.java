/*
 * Builds Spring Batch reader and writer beans for FrRegister rows and offers a lookup by person
 * name. The reader streams UNPROCESSED rows whose nextRetryTime has passed, earliest retry first.
 * The writer saves processed items through the same session factory. Both are step-scoped, so a
 * fresh instance is built for each step execution.
 */
package com.lorlevio.server.dao;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.server.entity.FrRegister;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.database.HibernateCursorItemReader;
import org.springframework.batch.item.database.HibernateItemWriter;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Repository;

@Repository
public class FrRegisterDAO extends AbstractDAO<FrRegister> {

    /**
     * Step scope means currentTime below is taken when the step starts; rows whose retry time
     * passes during the step wait for the next run.
     */
    @Bean(name = {"getFrRegisterReader"})
    @StepScope
    public HibernateCursorItemReader<FrRegister> getFrRegisterReader() {
        HibernateCursorItemReader<FrRegister> hibernateCursorItemReader = new HibernateCursorItemReader<FrRegister>();
        // Number of rows the JDBC driver fetches per round trip while the cursor scrolls.
        hibernateCursorItemReader.setFetchSize(100);

        String queryString = "from " + FrRegister.class.getName() + " entity "
                + "where entity.frCreationStatus=:frCreationStatus "
                + "and entity.nextRetryTime<=:currentTime order by entity.nextRetryTime";

        Map<String, Object> paramaterValues = new HashMap<String, Object>(2);
        paramaterValues.put("frCreationStatus", ProcessStatus.UNPROCESSED);
        paramaterValues.put("currentTime", new Date());

        hibernateCursorItemReader.setQueryString(queryString);
        hibernateCursorItemReader.setParameterValues(paramaterValues);
        hibernateCursorItemReader.setSessionFactory(getSessionFactory());
        return hibernateCursorItemReader;
    }

    @Bean(name = {"getFrRegisterWriter"})
    @StepScope
    public HibernateItemWriter<FrRegister> getFrRegisterWriter() {
        HibernateItemWriter<FrRegister> hibernateItemWriter = new HibernateItemWriter<FrRegister>();
        hibernateItemWriter.setSessionFactory(getSessionFactory());
        return hibernateItemWriter;
    }

    public List<FrRegister> getFrRegister(String personName) {
        Map<String, Object> criteria = new HashMap<String, Object>(1);
        criteria.put("personName", personName);
        // Offset 0 and a limit of Integer.MAX_VALUE return every row with an exactly matching
        // name.
        return findByCriteria(criteria, true, 0, Integer.MAX_VALUE, null);
    }
}
