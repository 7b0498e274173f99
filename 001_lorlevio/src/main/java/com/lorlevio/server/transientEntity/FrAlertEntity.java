/*
 * Pairs one alert with a person's name and category and two image URLs as a serializable bean,
 * named "frAlert" under Jackson root wrapping.
 */
package com.lorlevio.server.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;

import java.io.Serializable;

@JsonRootName(value="frAlert")
public class FrAlertEntity implements Serializable{
    private AlertEntity alertEntity;
    /**
     * All four strings start null; toString wraps each in single quotes, so a null prints as
     * 'null'.
     */
    private String personName;
    private String personCategory;
    /**
     * faceCropUrl and referenceImgUrl are independent strings; neither is checked against or built
     * from the other here.
     */
    private String faceCropUrl;
    private String referenceImgUrl;

    public AlertEntity getAlertEntity() {
        return alertEntity;
    }

    public void setAlertEntity(AlertEntity alertEntity) {
        this.alertEntity = alertEntity;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonCategory() {
        return personCategory;
    }

    public void setPersonCategory(String personCategory) {
        this.personCategory = personCategory;
    }

    public String getFaceCropUrl() {
        return faceCropUrl;
    }

    public void setFaceCropUrl(String faceCropUrl) {
        this.faceCropUrl = faceCropUrl;
    }

    public String getReferenceImgUrl() {
        return referenceImgUrl;
    }

    public void setReferenceImgUrl(String referenceImgUrl) {
        this.referenceImgUrl = referenceImgUrl;
    }

    @Override
    public String toString() {
        return "FrAlertEntity{" +
                "alertEntity=" + alertEntity +
                ", personName='" + personName + '\'' +
                ", personCategory='" + personCategory + '\'' +
                ", faceCropUrl='" + faceCropUrl + '\'' +
                ", referenceImgUrl='" + referenceImgUrl + '\'' +
                '}';
    }
}
