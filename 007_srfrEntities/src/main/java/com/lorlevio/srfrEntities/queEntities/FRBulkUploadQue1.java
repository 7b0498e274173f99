/*
 * Maps one row per uploaded directory, keyed by its path, for a bulk upload. Besides the total
 * file count, it holds paired pending and success counters for the upload, creation and delivery
 * stages, plus the person category, sub-organisation, host and zone that apply to the whole
 * directory, and an overall process status. Its JSON root name is frBulkUploadQue1 when Jackson
 * wraps values in a root name.
 */
package com.lorlevio.srfrEntities.queEntities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.entity.QueueEntity;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Table
@Entity
@JsonRootName(value = "frBulkUploadQue1")
public class FRBulkUploadQue1 extends QueueEntity{

    /**
     * The directory path is the primary key and is set by the caller, not generated, so a second
     * row for the same path clashes with the first or merges into it.
     */
    @Id
    private  String dirPath;

    /**
     * The counters are primitive ints, so they read 0 on a new instance and can never be null in
     * the database; nothing here keeps pending and success totals in line with fileCount, which is
     * up to the code that sets them.
     */
    private int fileCount;
    private int pedingUpload;
    private int successUpload;
    private int pendingCreation;
    private int successCreation;
    private int pendingDelivery;
    private int successDelivery;
    private String personCategory;
    private int subOrgId;
    private int hostId;
    private String zone;

    /**
     * Stored as the ProcessStatus constant's name, so renaming a constant stops rows that hold the
     * old name from loading.
     */
    @Enumerated(value = EnumType.STRING)
    private ProcessStatus processStatus;
    
    

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getPedingUpload() {
        return pedingUpload;
    }

    public void setPedingUpload(int pedingUpload) {
        this.pedingUpload = pedingUpload;
    }

    public int getSuccessUpload() {
        return successUpload;
    }

    public void setSuccessUpload(int successUpload) {
        this.successUpload = successUpload;
    }

    public int getPendingCreation() {
        return pendingCreation;
    }

    public void setPendingCreation(int pendingCreation) {
        this.pendingCreation = pendingCreation;
    }

    public int getSuccessCreation() {
        return successCreation;
    }

    public void setSuccessCreation(int successCreation) {
        this.successCreation = successCreation;
    }

    public int getPendingDelivery() {
        return pendingDelivery;
    }

    public void setPendingDelivery(int pendingDelivery) {
        this.pendingDelivery = pendingDelivery;
    }

    public int getSuccessDelivery() {
        return successDelivery;
    }

    public void setSuccessDelivery(int successDelivery) {
        this.successDelivery = successDelivery;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public int getSubOrgId() {
        return subOrgId;
    }

    public void setSubOrgId(int subOrgId) {
        this.subOrgId = subOrgId;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public ProcessStatus getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(ProcessStatus status) {
        this.processStatus = status;
    }

    /**
     * Strings are wrapped in single quotes; a null string shows as 'null', which tells it apart
     * from a text value only by context.
     */
    @Override
    public String toString() {
        return "FRBulkUploadQue1{" +
                "dirPath='" + dirPath + '\'' +
                ", fileCount=" + fileCount +
                ", pedingUpload=" + pedingUpload +
                ", successUpload=" + successUpload +
                ", pendingCreation=" + pendingCreation +
                ", successCreation=" + successCreation +
                ", pendingDelivery=" + pendingDelivery +
                ", successDelivery=" + successDelivery +
                ", personCategory='" + personCategory + '\'' +
                ", subOrgId=" + subOrgId +
                ", hostId=" + hostId +
                ", zone='" + zone + '\'' +
                ", processStatus=" + processStatus +
                '}';
    }
}
