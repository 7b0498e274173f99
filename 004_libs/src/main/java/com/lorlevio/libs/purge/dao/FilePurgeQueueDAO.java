/*
 * Records files and directories waiting to be purged, and clears finished records.
 * populateFilePurgeQ inserts an UNPROCESSED row that FilePurgeService later picks up.
 * deleteFilePurgeQ removes PROCESSED rows older than a cutoff.
 */
package com.lorlevio.libs.purge.dao;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractQueueDAO;
import com.lorlevio.libs.purge.entity.FilePurgeQueueEntity;

import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class FilePurgeQueueDAO extends AbstractQueueDAO<FilePurgeQueueEntity> {
    /**
     * The worker builds the disk path as dirPath followed directly by fileName, so dirPath
     * "/data/in/" with fileName "a.txt" gives "/data/in/a.txt". The queued time is taken at
     * insert.
     */
    public void populateFilePurgeQ(String fileName, String dirPath) {
        FilePurgeQueueEntity filePurgeQueueEntity = new FilePurgeQueueEntity();
        filePurgeQueueEntity.setFileName(fileName);
        filePurgeQueueEntity.setFileDirPath(dirPath);
        filePurgeQueueEntity.setFileDeletionStatus(ProcessStatus.UNPROCESSED);
        filePurgeQueueEntity.setQueuedTime(new Date());
        this.create(filePurgeQueueEntity);
    }

    public int deleteFilePurgeQ(final Date targetDate) {
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            @Override
            public Integer doInHibernate(Session session) throws HibernateException {
                // A bulk HQL delete that returns the row count and does not touch entities already
                // loaded in a session. Only PROCESSED rows with processedTime at or before
                // targetDate are removed. UNPROCESSED rows stay whatever their age.
                Query query = session.createQuery("delete from " + FilePurgeQueueEntity.class.getName() + " entity where entity.processedTime" +
                        "<=:targetDate and entity.fileDeletionStatus=:fileDeletionStatus");
                query.setParameter("targetDate", targetDate);
                query.setParameter("fileDeletionStatus", ProcessStatus.PROCESSED);
                return query.executeUpdate();
            }
        });
    }
}
