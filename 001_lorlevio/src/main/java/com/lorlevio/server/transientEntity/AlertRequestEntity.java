/*
 * Holds the request's filters and paging: an alert flag, an alert type, a time window, a reader
 * id, a start and a count, and a timezone id, with alertRequest as its Jackson root name.
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Date;

/**
 * Filters and paging of /data/getLatestEvents. startTime and endTime are in timezone when it is
 * given, else in the system timezone.
 */
@JsonRootName(value="alertRequest")
public class AlertRequestEntity implements Serializable{
    /**
     * This is a primitive boolean, so a request that leaves it out reads as false.
     */
    private boolean alert;
    private String alertType;
    /**
     * Nothing here checks that startTime comes before endTime or that either one is set.
     */
    private Date startTime;
    private Date endTime;
    private String readerId;
    /**
     * The paging values are primitives, so absent ones read as 0, and the class places no bounds
     * on them.
     */
    private int start;
    private int count;
    private String timezone;

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getReaderId() {
        return readerId;
    }

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // All eight fields are printed, with the string fields in quotes.
        return "AlertRequestEntity{" +
                "alert=" + alert +
                ", alertType='" + alertType + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", readerId='" + readerId + '\'' +
                ", start=" + start +
                ", count=" + count +
                ", timezone='" + timezone + '\'' +
                '}';
    }
}
