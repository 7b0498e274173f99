/*
 * Loads a batch of entities whose solrIndexStatus is UNPROCESSED and runs one SolrPopulationWorker
 * per entity on the executor, then waits for every one to finish. startService in the parent must
 * run first, since it creates the executor that submitWorkerThreads submits to. Subclasses pick
 * the entity type and supply the DAO, Solr business logic and Solr URL through the constructor. A
 * failing worker is logged and the wait continues with the rest.
 */
package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.bl.ISolrBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.lorlevio.libs.exception.ExceptionLogBL;
import com.lorlevio.libs.exception.LibraryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Description: 
 * 		Implements the common logic to populate the SOLR transient attributes
 */

public abstract class AbstractSolrPopulationService<T extends SolrizedEntity>
        extends AbstractBackgroundService {

    private static Logger logger = LoggerFactory
            .getLogger(AbstractSolrPopulationService.class);

    /**
     * A DAO typed to T, separate from the parent's untyped abstractDAO, which stays null because
     * the three-argument super constructor is used.
     */
    private AbstractDAO<T> abstractDAO;

    private String solrUrl;

    private ISolrBL<T> solrBL;

    /**
     * Injected here and handed to each worker; it is a separate field from the parent's
     * exceptionLogBL.
     */
    @Autowired
    private ExceptionLogBL exceptionLogBL;

    public AbstractSolrPopulationService(int numberOfThreads, int fetchSize,
            String solrUrl, String serviceName, AbstractDAO<T> abstractDAO,
            ISolrBL<T> solrBL) throws LibraryException {
        super(numberOfThreads, fetchSize, serviceName);
        this.solrUrl = solrUrl;

        this.abstractDAO = abstractDAO;

        this.solrBL = solrBL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorlevio.libs.backgroundServices.AbstractBackgroundService#submitWorkerThreads()
     */

    @Override
    protected void submitWorkerThreads() {
        logger.info("Submitting Solr Population Worker threads");
        Map<String, Object> criterias = new HashMap<String, Object>();
        // Selects only unindexed rows from offset 0, at most fetchSize of them, unordered; with
        // fetchSize 50 and 120 pending rows, 50 are submitted and the other 70 are left for a
        // later run.
        criterias.put("solrIndexStatus", ProcessStatus.UNPROCESSED);
        List<T> entities = abstractDAO.findByCriteria(criterias, true, 0,
                fetchSize, null);

        // Submit workers
        List<Future<T>> futures = new ArrayList<Future<T>>(entities.size());
        for (T eachItem : entities) {
            futures.add(executor.submit(getSolrPopulationWorker(eachItem)));
        }

        // wait for all to finish
        for (Future<T> future : futures) {
            try {
                logger.info("Waiting for each thread to exit");
                // get blocks until that worker ends; SolrPopulationWorker.call catches Exception
                // itself, so ExecutionException here only carries what escapes it, such as an
                // Error.
                future.get();
            } catch (InterruptedException e) {
                // An interrupt is logged and kept on the thread, so the remaining waits end at
                // once and the caller sees it.
                logger.error("InterruptedException in thread" + e.getMessage());
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                logger.error("ExecutionException in thread" + e.getMessage());
            }
        }
        // exit
        executor.shutdown();
    }

    /**
     * Each entity gets its own worker; all workers share the same DAO, Solr business logic,
     * exception log and service name.
     */
    protected SolrPopulationWorker getSolrPopulationWorker(T obj) {
        logger.info("inside getCallableWorker - AbstractSolrPopulationService");
        SolrPopulationWorker solrPopulationWorker = new SolrPopulationWorker<T>(
                obj, solrUrl);
        solrPopulationWorker.setAbstractDAO(abstractDAO);
        solrPopulationWorker.setSolrBL(solrBL);
        solrPopulationWorker.setExceptionLogBL(exceptionLogBL);
        solrPopulationWorker.setServiceName(serviceName);
        return solrPopulationWorker;
    }
}
