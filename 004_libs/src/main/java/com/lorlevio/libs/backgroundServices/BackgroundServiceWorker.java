package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.entity.QueueEntity;
import com.lorlevio.libs.exception.ExceptionLogBL;

import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: This class is used as Callable for Executor Thread (Which
 * actually works on the queueitem). This class also captures the failure if
 * any.
 */

public class BackgroundServiceWorker<T extends QueueEntity> implements Callable {

    private static Logger logger = LoggerFactory
            .getLogger(BackgroundServiceWorker.class);

    private T entity;

    private String serviceName;

    private AbstractBackgroundTxnWorker abstractBackgroundTxnWorker;

    private AbstractDAO<T> abstractDAO;

    private ExceptionLogBL exceptionLogBL;

    /**
     * Description: Constructor
     * 
     * @param entity
     */
    public BackgroundServiceWorker(T entity) {
        this.entity = entity;
    }

    /**
     * Description: call method call in the Callable Interface. This method will
     * call the processQueueItem method of AbstractBackgroundTxnWorker
     * and if Exception occurs than it will set retries and next retry time
     * 
     * @return entity
     * @throws Exception
     * 
     **/
    public T call() throws Exception {
        try {
            logger.debug("Entity [{}] ", entity.toString());
            // On success the processed item is returned. On failure the Future yields null rather
            // than the exception.
            return abstractBackgroundTxnWorker.processQueueItem(entity);
        } catch (Exception e) {
            logger.error("Error [{}]", e);
            // e.getMessage() may be null; the entity's toString is stored as context.
            exceptionLogBL.logExceptionLog(serviceName, "", e.getMessage(),
                    entity.toString());
            // The delay grows by one minute per failure: the 1st failure waits 1 minute, the 3rd
            // waits 3 minutes.
            int numberOfRetries = entity.getRetries() + 1;
            entity.setRetries(numberOfRetries);
            entity.setNextRetryTime(DateUtils.addMinutes(new Date(),
                    numberOfRetries));
            // The retry count and time persist only through this update, so abstractDAO must be
            // set. If the update throws, the future fails with that exception.
            abstractDAO.update(entity);
        }

        return null;

    }

    /**
     * @param abstractBackgroundTxnWorker
     *            the abstractBackgroundTxnWorker to set
     */
    public void setAbstractBackgroundTxnWorker(
            AbstractBackgroundTxnWorker abstractBackgroundTxnWorker) {
        this.abstractBackgroundTxnWorker = abstractBackgroundTxnWorker;
    }

    /**
     * @param abstractDAO
     *            the abstractDAO to set
     */
    public void setAbstractDAO(AbstractDAO<T> abstractDAO) {
        this.abstractDAO = abstractDAO;
    }

    public void setExceptionLogBL(ExceptionLogBL exceptionLogBL) {
        this.exceptionLogBL = exceptionLogBL;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
