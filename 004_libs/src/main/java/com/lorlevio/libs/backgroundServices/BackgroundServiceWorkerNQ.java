package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.exception.ExceptionLogBL;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: This class is used as Callable for Executor Thread (Which
 * actually works on the queueitem). This class also captures the failure if
 * any.
 */

public class BackgroundServiceWorkerNQ<T> implements Callable {

    private static Logger logger = LoggerFactory
            .getLogger(BackgroundServiceWorkerNQ.class);

    private T entity;

    private String serviceName;

    private AbstractBackgroundTxnWorkerNQ abstractBackgroundTxnWorkerNQ;

    private ExceptionLogBL exceptionLogBL;

    /**
     * Description: Constructor
     * 
     * @param entity
     */
    public BackgroundServiceWorkerNQ(T entity) {
        this.entity = entity;
    }

    /**
     * Description: call method call in the Callable Interface. This method will
     * call the processQueueItem method of AbstractBackgroundTxnWorkerNQ
     * and if Exception occurs it will log it to the exception log
     * 
     * @return entity
     * @throws Exception
     * 
     **/
    public T call() throws Exception {
        try {
            // A null entity throws here, and the catch block throws again on the same entity, so
            // the future fails.
            logger.debug("Entity [{}] ", entity.toString());
            return abstractBackgroundTxnWorkerNQ
                    .processQueueItem(entity);
        } catch (Exception e) {
            logger.error("Error [{}]", e);
            // A failure is only logged; the item gets no retry count or next try time and is not
            // saved.
            exceptionLogBL.logExceptionLog(serviceName, "", e.getMessage(),
                    entity.toString());
        }

        // Reached only after a failure, so null tells the caller the item failed.
        return null;
    }

    /**
     * @param abstractBackgroundTxnWorkerNQ
     *            the abstractBackgroundTxnWorkerNQ to set
     */

    public void setAbstractBackgroundTxnWorkerNQ(
            AbstractBackgroundTxnWorkerNQ abstractBackgroundTxnWorkerNQ) {
        this.abstractBackgroundTxnWorkerNQ = abstractBackgroundTxnWorkerNQ;
    }

    public void setExceptionLogBL(ExceptionLogBL exceptionLogBL) {
        this.exceptionLogBL = exceptionLogBL;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
