/*
 * Pairs one alert with the URL of its burst image as a plain serializable bean; with Jackson root
 * wrapping on, it serializes under the root name "alertResponse".
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;

import java.io.Serializable;

/**
 * Response holding an alert and its burst image URL
 */
@JsonRootName(value="alertResponse")
public class AlertResponseEntity implements Serializable{
    /**
     * Both fields start null and change only through the setters; toString prints a null as
     * "null".
     */
    private AlertEntity alertEntity;
    private String burstImgUrl;

    public AlertEntity getAlertEntity() {
        return alertEntity;
    }

    public void setAlertEntity(AlertEntity alertEntity) {
        this.alertEntity = alertEntity;
    }

    public String getBurstImgUrl() {
        return burstImgUrl;
    }

    public void setBurstImgUrl(String burstImgUrl) {
        this.burstImgUrl = burstImgUrl;
    }

    @Override
    public String toString() {
        return "AlertResponseEntity{" +
                "alertEntity=" + alertEntity +
                ", burstImgUrl='" + burstImgUrl + '\'' +
                '}';
    }
}
