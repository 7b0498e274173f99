/*
 * Carries the tag id of one visitor exit, with visitorExitShipmentEntity as its root name for both
 * Jackson and XStream.
 */
package com.lorlevio.communicator.dataFromServer.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@JsonRootName(value = "visitorExitShipmentEntity")
@XStreamAlias(value = "visitorExitShipmentEntity")
public class VisitorExitShipmentEntity implements Serializable {

    private String tagId;

    @Override
    public String toString() {
        // The tag id is printed in quotes; a null tag id prints as 'null'.
        return "VisitorExitShipmentEntity{tagId='" + tagId + "'}";
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
