/*
 * JPA entity for one logged command. It holds the command JSON, its processing status, the queued
 * and processed times, and the response text. Ids come one at a time from the cmdLogSeqId database
 * sequence. CmdLogDAO filters and orders these rows by queuedTime.
 */
package com.lorlevio.server.entity;

import com.lorlevio.libs.constants.ProcessStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table
@SequenceGenerator(name = "idSequence", sequenceName = "cmdLogSeqId", allocationSize = 1)
public class CmdLogEntity implements Serializable {

    /**
     * Holds 0 until the entity is persisted, because the field is a primitive int.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "idSequence")
    private int cmdLogId;

    private String cmdJSON;

    /**
     * Stored as the constant's name, so renaming a ProcessStatus constant stops existing rows from
     * loading.
     */
    @Enumerated(EnumType.STRING)
    private ProcessStatus cmdStatus;

    /**
     * The only field CmdLogDAO filters and sorts on.
     */
    private Date queuedTime;

    private Date processedTime;

    private String response;

    public int getCmdLogId() {
        return cmdLogId;
    }

    public void setCmdLogId(int cmdLogId) {
        this.cmdLogId = cmdLogId;
    }

    public String getCmdJSON() {
        return cmdJSON;
    }

    public void setCmdJSON(String cmdJSON) {
        this.cmdJSON = cmdJSON;
    }

    public ProcessStatus getCmdStatus() {
        return cmdStatus;
    }

    public void setCmdStatus(ProcessStatus cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public Date getQueuedTime() {
        return queuedTime;
    }

    public void setQueuedTime(Date queuedTime) {
        this.queuedTime = queuedTime;
    }

    public Date getProcessedTime() {
        return processedTime;
    }

    public void setProcessedTime(Date processedTime) {
        this.processedTime = processedTime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Prints every field, including the full command JSON and response text.
     */
    @Override
    public String toString() {
        return "CmdLogEntity{" +
                "cmdLogId=" + cmdLogId +
                ", cmdJSON='" + cmdJSON + '\'' +
                ", cmdStatus=" + cmdStatus +
                ", queuedTime=" + queuedTime +
                ", processedTime=" + processedTime +
                ", response='" + response + '\'' +
                '}';
    }
}
