/*
 * Indexes one entity in Solr. It re-reads the entity under a lock by its @Id field, fills its Solr
 * transient attributes, adds it to Solr at solrUrl, then marks it PROCESSED and saves it. The DAO,
 * Solr business logic, exception log and service name come through setters and must be set before
 * call; getSolrPopulationWorker sets all four. Any Exception is caught, logged and written to the
 * exception log, and the PROCESSED update is then skipped.
 */
package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.bl.ISolrBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.lorlevio.libs.exception.ExceptionLogBL;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.solr.SolrClient;

import java.beans.IntrospectionException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.persistence.Id;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Description:
 * This worker is responsible to populate the solr transient attributes of the entity and also set it to PROCESSED
 */

public class SolrPopulationWorker<T extends SolrizedEntity> implements
    Callable {

    private static Logger logger = LoggerFactory
            .getLogger(SolrPopulationWorker.class);

    private AbstractDAO<T> abstractDAO;

    private ISolrBL<T> solrBL;

    private ExceptionLogBL exceptionLogBL;

    private T obj;

    private String solrUrl;

    private String serviceName;

    public SolrPopulationWorker(T obj, String solrUrl) {
        this.obj = obj;
        this.solrUrl = solrUrl;
    }

    /**
     * Description: call method call in the Callable Interface. This method locks
     * the entity, populates its solr transient attributes, adds it to solr and
     * marks it PROCESSED. If Exception occurs it is logged to the exception log.
     * 
     * @return entity
     * 
     **/

    @Transactional(propagation = Propagation.NESTED)
    public Object call() {

        logger.info("Started Processing Solr populator thread for Entity [{}]",
                obj.toString());
        try {
            // Holds the id field name at index 0 and its value at index 1; null when no @Id field
            // is found or its value is null.
            Object[] primaryKeyNameValue = this.getPrimaryKeyNameValue(obj);
            if (primaryKeyNameValue == null) {
                throw new LibraryException("Id value is null", null);
            }
            // The locked copy replaces obj, so every later step works on it and not on the
            // instance the batch query returned.
            obj = abstractDAO.getLockedEntity(obj.getClass().getName(),
                    primaryKeyNameValue[0].toString(), primaryKeyNameValue[1]);
            // A failed lookup leaves obj null; String.valueOf in the catch keeps logging working,
            // and call then returns null.
            if (obj == null) {
                throw new LibraryException("obj is null", null);
            }
            solrBL.populateSolrTransientAttributes(obj);
            // A new client is built for every entity processed.
            SolrClient solrClient = new SolrClient(solrUrl);
            solrClient.addBean(obj);
            // The status is set only after addBean returns, so an entity that Solr rejects is
            // never marked PROCESSED.
            obj.setSolrIndexStatus(ProcessStatus.PROCESSED);
            abstractDAO.update(obj);
        } catch (Exception e) {
            logger.error(
                    "Error while processing Solr Population Worker thread for [{}]. Error: [{}]",
                    String.valueOf(obj), e);
            exceptionLogBL.logExceptionLog(serviceName, "", e.getMessage(),
                    String.valueOf(obj));
        }

        return obj;
    }

    /**
     * @param abstractDAO
     *            the abstractDAO to set
     */
    public void setAbstractDAO(AbstractDAO<T> abstractDAO) {
        this.abstractDAO = abstractDAO;
    }

    /**
     * @param solrBL
     *            the solrBL to set
     */
    public void setSolrBL(ISolrBL<T> solrBL) {
        this.solrBL = solrBL;
    }

    public Object[] getPrimaryKeyNameValue(Object object)
            throws IntrospectionException, IllegalAccessException {

        String idFieldName = null;
        Object idFieldValue = null;
        Class cls = object.getClass();

        do {

            System.out.println("field=" + cls.getName());
            Field[] fields = cls.getDeclaredFields();

            for (Field field : fields) {
                System.out.println("field=" + field.getName());

                // Needed to read private id fields such as auditLogId.
                field.setAccessible(true);
                Annotation[] annotations = field.getDeclaredAnnotations();
                for (Annotation annotation : annotations) {
                    // The break only leaves the annotation loop; the field loop goes on, so if one
                    // class has two @Id fields, the later one is kept.
                    if (annotation instanceof Id) {
                        idFieldName = field.getName();
                        idFieldValue = field.get(object);
                        break;
                    }
                }

            }
            cls = cls.getSuperclass();
        } while (idFieldName == null && cls != null);

        // A primitive int id is boxed and never null, so an id of 0 still returns a name and value
        // pair.
        if (idFieldValue != null && idFieldName != null) {
            return new Object[] { idFieldName, idFieldValue };
        }
        return null;

    }

    /**
     * @param exceptionLogBL
     *            the exceptionLogBL to set
     */
    public void setExceptionLogBL(ExceptionLogBL exceptionLogBL) {
        this.exceptionLogBL = exceptionLogBL;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
