/*
 * Shipment payload mapping tag ids to staff names, bound by Jackson and XStream under the root
 * name staffTagShipmentEntity.
 */
package com.lorlevio.communicator.dataFromServer.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

@JsonRootName(value = "staffTagShipmentEntity")
@XStreamAlias(value = "staffTagShipmentEntity")
public class StaffTagShipmentEntity implements Serializable {
    /**
     * With no serialVersionUID declared, Java serialization computes one from the class shape, so
     * changing its members changes that id.
     */
    private Map<String, String> tagIdStaffNameMap;

    public Map<String, String> getTagIdStaffNameMap() {
        return tagIdStaffNameMap;
    }

    public void setTagIdStaffNameMap(Map<String, String> tagIdStaffNameMap) {
        this.tagIdStaffNameMap = tagIdStaffNameMap;
    }
}
