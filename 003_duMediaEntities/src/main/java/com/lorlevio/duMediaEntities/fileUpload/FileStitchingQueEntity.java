/*
 * Tracks, in the FileStitchingQue table, one uploaded file while it moves through stitching, virus
 * scan, storage ingestion and metadata population. Rows are keyed by the file identifier and
 * extend QueueEntity, so the shared queue state lives in the parent. Each stage has its own
 * ProcessStatus stored by name, and the scan and ingestion stages also keep the time they were
 * processed. Jackson and XStream both use fileStitchingQueEntity as the root name.
 */
package com.lorlevio.duMediaEntities.fileUpload;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "FileStitchingQue")
@JsonRootName("fileStitchingQueEntity")
@XStreamAlias("fileStitchingQueEntity")
public class FileStitchingQueEntity extends QueueEntity{
    private static final long serialVersionUID = 1143476759490812143L;
    
    /**
     * The key is a plain string, so two uploads with the same identifier map to one row.
     */
    @Id
    private String fileIdentifier;
    
    private String userGivenName;
    private String fileChecksum;
    /**
     * Kept as free text, with no link to a catalog table in this class.
     */
    private String catalog;
    /**
     * Unlike the keys elsewhere, this is a plain String, so any text is accepted and no enum check
     * applies.
     */
    private String mediaSubType;
    /**
     * An int that reads 0 until set, so 0 can mean not yet assigned.
     */
    private int mediaId;
    /**
     * Number of packets the file was split into.
     */
    private int numberOfPackets;
    
    /**
     * Each stage status is stored as its ProcessStatus constant name; a renamed constant no longer
     * matches rows already stored.
     */
    @Enumerated(EnumType.STRING)
    private ProcessStatus fileStitchingStatus;
    
    @Enumerated(EnumType.STRING)
    private ProcessStatus virusScanStatus;
    /**
     * Only the scan and ingestion stages have a processed time; stitching and metadata population
     * store none.
     */
    private Date virusScanProcessedTime;
    
    @Enumerated(EnumType.STRING)
    private ProcessStatus damIngestionStatus;
    private Date damIngestionProcessedTime;
    
    @Enumerated(EnumType.STRING)
    private ProcessStatus metadataPopulationStatus;
    
    /**
     * Not persisted, so it is lost whenever the row is reloaded and must be set again in memory
     * before use.
     */
    @Transient
    private boolean recoveryMediaIdRequired;
    

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    public void setFileIdentifier(String fileIdentifier) {
        this.fileIdentifier = fileIdentifier;
    }

    public String getUserGivenName() {
        return userGivenName;
    }

    public void setUserGivenName(String userGivenName) {
        this.userGivenName = userGivenName;
    }

    public String getFileChecksum() {
        return fileChecksum;
    }

    public void setFileChecksum(String fileChecksum) {
        this.fileChecksum = fileChecksum;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getMediaSubType() {
        return mediaSubType;
    }

    public void setMediaSubType(String mediaSubType) {
        this.mediaSubType = mediaSubType;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getNumberOfPackets() {
        return numberOfPackets;
    }

    public void setNumberOfPackets(int numberOfPackets) {
        this.numberOfPackets = numberOfPackets;
    }

    public ProcessStatus getFileStitchingStatus() {
        return fileStitchingStatus;
    }

    public void setFileStitchingStatus(ProcessStatus fileStitchingStatus) {
        this.fileStitchingStatus = fileStitchingStatus;
    }

    public ProcessStatus getVirusScanStatus() {
        return virusScanStatus;
    }

    public void setVirusScanStatus(ProcessStatus virusScanStatus) {
        this.virusScanStatus = virusScanStatus;
    }

    public Date getVirusScanProcessedTime() {
        return virusScanProcessedTime;
    }

    public void setVirusScanProcessedTime(Date virusScanProcessedTime) {
        this.virusScanProcessedTime = virusScanProcessedTime;
    }

    public ProcessStatus getDamIngestionStatus() {
        return damIngestionStatus;
    }

    public void setDamIngestionStatus(ProcessStatus damIngestionStatus) {
        this.damIngestionStatus = damIngestionStatus;
    }

    public Date getDamIngestionProcessedTime() {
        return damIngestionProcessedTime;
    }

    public void setDamIngestionProcessedTime(Date damIngestionProcessedTime) {
        this.damIngestionProcessedTime = damIngestionProcessedTime;
    }

    public ProcessStatus getMetadataPopulationStatus() {
        return metadataPopulationStatus;
    }

    public void setMetadataPopulationStatus(ProcessStatus metadataPopulationStatus) {
        this.metadataPopulationStatus = metadataPopulationStatus;
    }

    public boolean isRecoveryMediaIdRequired() {
        return recoveryMediaIdRequired;
    }

    public void setRecoveryMediaIdRequired(boolean recoveryMediaIdRequired) {
        this.recoveryMediaIdRequired = recoveryMediaIdRequired;
    }
    
    @Override
    public String toString() {
        // Built by hand, so metadataPopulationStatus, recoveryMediaIdRequired and any QueueEntity
        // fields are not printed; a new field appears here only if added to this string.
        return "FileStitchingQueEntity{" + "fileIdentifier='" + fileIdentifier + '\'' + ", userGivenName='"
                + userGivenName + '\'' + ", fileChecksum='" + fileChecksum + '\'' + ", catalog='" + catalog + '\''
                + ", mediaSubType='" + mediaSubType + '\'' + ", mediaId=" + mediaId + ", numberOfPackets="
                + numberOfPackets + ", fileStitchingStatus=" + fileStitchingStatus + ", virusScanStatus="
                + virusScanStatus + ", virusScanProcessedTime=" + virusScanProcessedTime + ", damIngestionStatus="
                + damIngestionStatus + ", damIngestionProcessedTime=" + damIngestionProcessedTime + '}';
    }
}
