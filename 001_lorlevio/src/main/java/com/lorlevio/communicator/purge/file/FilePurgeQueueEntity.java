/*
 * JPA entity for one scheduled file deletion in the FilePurgeQueue table. It holds a file name,
 * its directory, the time from which the file may be deleted and a deletion status. Ids come from
 * the filePurgeQueueId_seq sequence. The queued time that FilePurgeQueueBL sets is inherited from
 * QueueEntity, since this class does not declare it.
 */
package com.lorlevio.communicator.purge.file;

import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import java.util.Date;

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
public class FilePurgeQueueEntity extends QueueEntity{

    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.AUTO)
    private long filePurgeQueueId;
    /**
     * Relative to fileDirPath, because PurgeFileTasklet builds the path as fileDirPath + "/" +
     * fileName.
     */
    private String fileName;
    private String fileDirPath;
    /**
     * A row is due once this is at or before now; FilePurgeQueueBL sets it to yesterday to force
     * early deletion.
     */
    private Date fileDeletionTime;
    /**
     * Stored as the constant's name rather than its position, so reordering ProcessStatus is
     * harmless but renaming a constant would not match rows already stored.
     */
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus fileDeletionStatus;

    public Date getFileDeletionTime() {
        return fileDeletionTime;
    }

    public void setFileDeletionTime(Date fileDeletionTime) {
        this.fileDeletionTime = fileDeletionTime;
    }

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

    @Override
    public String toString()
    {
        // Built by reflection from the object's fields; this is what PurgeFileTasklet's "deleting"
        // log line prints for each row.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
