package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.entity.QueueEntity;
import com.lorlevio.libs.exception.ExceptionLogBL;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Description: This class implements common features to be used across multiple
 * background services. This is an abstract class that can be extended to
 * implement various mechanisms of background service. Service class should
 * implement (will or has) at least one worker class that implements Callable.
 * (say call()). Service implementation should submit these worker threads to
 * implement background services.
 */

public abstract class AbstractBackgroundService {

    protected int numberOfThreads;

    protected int fetchSize;

    protected String serviceName;

    /**
     * Set only by the constructor taking an AbstractBackgroundTxnWorker; getCallableWorker hands
     * it to each queue worker.
     */
    protected AbstractBackgroundTxnWorker abstractBackgroundTxnWorker;

    /**
     * Set only by the constructor taking an AbstractBackgroundTxnWorkerNQ; getCallableWorkerNQ
     * hands it to each worker.
     */
    protected AbstractBackgroundTxnWorkerNQ abstractBackgroundTxnWorkerNQ;

    /**
     * Only the five-argument constructor sets this. Queue workers need it to save retry data after
     * a failure.
     */
    protected AbstractDAO abstractDAO;

    protected ThreadPoolExecutor executor;

    /**
     * Field-injected, so it stays null until Spring wires the bean. Workers built before then
     * carry null.
     */
    @Autowired
    protected ExceptionLogBL exceptionLogBL;

    /**
     * Description: constructor
     * 
     * @param numberOfThreads
     * @param fetchSize
     * @param serviceName
     */
    public AbstractBackgroundService(int numberOfThreads, int fetchSize,
            String serviceName) {
        this.numberOfThreads = numberOfThreads;
        this.fetchSize = fetchSize;
        this.serviceName = serviceName;

    }

    /**
     * Description: constructor
     * 
     * @param numberOfThreads
     * @param fetchSize
     * @param serviceName
     * @param abstractBackgroundTxnWorker
     * @param abstractDAO
     */
    public AbstractBackgroundService(int numberOfThreads, int fetchSize,
            String serviceName,
            AbstractBackgroundTxnWorker abstractBackgroundTxnWorker,
            AbstractDAO abstractDAO) {
        this.numberOfThreads = numberOfThreads;
        this.fetchSize = fetchSize;
        this.serviceName = serviceName;
        this.abstractBackgroundTxnWorker = abstractBackgroundTxnWorker;
        this.abstractDAO = abstractDAO;

    }

    /**
     * Description: constructor
     * 
     * @param numberOfThreads
     * @param fetchSize
     * @param serviceName
     * @param abstractBackgroundTxnWorkerNQ
     */
    public AbstractBackgroundService(int numberOfThreads, int fetchSize,
            String serviceName,
            AbstractBackgroundTxnWorkerNQ abstractBackgroundTxnWorkerNQ) {
        this.numberOfThreads = numberOfThreads;
        this.fetchSize = fetchSize;
        this.serviceName = serviceName;
        this.abstractBackgroundTxnWorkerNQ = abstractBackgroundTxnWorkerNQ;
    }

    /**
     * Description: startService - starts the service by initiating the thread
     * pool and submitting entities for processing.
     * 
     * @throws Exception
     */

    public void startService() throws Exception {

        // A new fixed pool is created on every call, sized by numberOfThreads, which must be at
        // least 1. The cast relies on newFixedThreadPool returning a ThreadPoolExecutor.
        executor = (ThreadPoolExecutor) Executors
                .newFixedThreadPool(numberOfThreads);
        try {
            submitWorkerThreads();
        }finally{
        // Runs even if submitting throws, so no further tasks are accepted. Tasks already
        // submitted still run, and shutdown does not wait for them.
        executor.shutdown();
        }
    }

    /**
     * Implementations submit through executor, which is only set once startService has begun.
     */
    protected abstract void submitWorkerThreads() throws Exception;

    /**
     * Each worker gets its own entity but shares this service's transaction worker, DAO, exception
     * log and service name.
     */
    protected <T extends QueueEntity> BackgroundServiceWorker getCallableWorker(
            T obj) {
        BackgroundServiceWorker backgroundServiceWorker = new BackgroundServiceWorker(
                obj);
        backgroundServiceWorker.setExceptionLogBL(exceptionLogBL);
        backgroundServiceWorker
                .setAbstractBackgroundTxnWorker(abstractBackgroundTxnWorker);
        backgroundServiceWorker.setAbstractDAO(abstractDAO);
        backgroundServiceWorker.setServiceName(serviceName);
        return backgroundServiceWorker;
    }

    /**
     * No DAO is given, so a failing item is only logged, with no retry bookkeeping.
     */
    protected <T extends Object> BackgroundServiceWorkerNQ getCallableWorkerNQ(
            T obj) {
        BackgroundServiceWorkerNQ backgroundServiceWorker = new BackgroundServiceWorkerNQ(
                obj);
        backgroundServiceWorker.setExceptionLogBL(exceptionLogBL);
        backgroundServiceWorker
                .setAbstractBackgroundTxnWorkerNQ(abstractBackgroundTxnWorkerNQ);
        backgroundServiceWorker.setServiceName(serviceName);
        return backgroundServiceWorker;
    }

}
