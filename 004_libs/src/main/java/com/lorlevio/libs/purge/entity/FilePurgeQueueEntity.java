/*
 * Hibernate-mapped row of the FilePurgeQueue table that names one file or directory to purge. The
 * queued and processed times are inherited from QueueEntity. fileDeletionStatus is the property
 * the purge service filters on when fetching pending work, and the DAO's cleanup query matches on
 * it.
 */
package com.lorlevio.libs.purge.entity;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "FilePurgeQueue")
@SequenceGenerator(name = "idSequence", sequenceName = "filePurgeQueueId_seq")
public class FilePurgeQueueEntity extends QueueEntity {
    /**
     * Ids come from the filePurgeQueueId_seq database sequence, through the idSequence generator
     * declared on the class.
     */
    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.AUTO)
    private long filePurgeQueueId;
    private String fileName;
    private String fileDirPath;
    /**
     * Stored as the constant's name, so reordering ProcessStatus constants leaves saved rows
     * valid, but renaming a constant does not.
     */
    @Enumerated(EnumType.STRING)
    private ProcessStatus fileDeletionStatus;

    public long getFilePurgeQueueId() {
        return filePurgeQueueId;
    }

    public void setFilePurgeQueueId(long filePurgeQueueId) {
        this.filePurgeQueueId = filePurgeQueueId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDirPath() {
        return fileDirPath;
    }

    public void setFileDirPath(String fileDirPath) {
        this.fileDirPath = fileDirPath;
    }

    public ProcessStatus getFileDeletionStatus() {
        return fileDeletionStatus;
    }

    public void setFileDeletionStatus(ProcessStatus fileDeletionStatus) {
        this.fileDeletionStatus = fileDeletionStatus;
    }

    /**
     * Reflection-based output in short-prefix style, such as
     * FilePurgeQueueEntity[filePurgeQueueId=5,fileName=...]. The worker's debug log prints it.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
