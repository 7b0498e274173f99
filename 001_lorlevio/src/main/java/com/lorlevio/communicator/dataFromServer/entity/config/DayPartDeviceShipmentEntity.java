/*
 * Holds a single list of DayPartTransEntity objects under the root name
 * dayPartDeviceShipmentEntity for XStream and Jackson. The getter and setter read and replace the
 * whole list, and toString prints the list's own rendering.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("dayPartDeviceShipmentEntity")
@JsonRootName("dayPartDeviceShipmentEntity")
public class DayPartDeviceShipmentEntity implements Serializable {

    private List<DayPartTransEntity> dayPartTransEntityList;

    public DayPartDeviceShipmentEntity() {
    }

    public List<DayPartTransEntity> getDayPartTransEntityList() {
        return dayPartTransEntityList;
    }

    public void setDayPartTransEntityList(List<DayPartTransEntity> dayPartTransEntityList) {
        this.dayPartTransEntityList = dayPartTransEntityList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DayPartDeviceShipmentEntity{");
        // A null list prints as the text null, because StringBuilder.append renders a null
        // reference that way.
        sb.append("dayPartTransEntityList=").append(dayPartTransEntityList);
        sb.append('}');
        return sb.toString();
    }
}
