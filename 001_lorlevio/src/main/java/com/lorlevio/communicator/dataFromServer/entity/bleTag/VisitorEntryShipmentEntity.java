/*
 * Serializable shipment payload for a visitor entering the campus. It carries the visitor's tag,
 * id and name, the entry time, the proposed exit time and the zones the visitor may enter. Unlike
 * its sibling payloads, it declares a Jackson root name but no XStream alias.
 */
package com.lorlevio.communicator.dataFromServer.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonRootName(value = "visitorEntryShipmentEntity")
public class VisitorEntryShipmentEntity implements Serializable {
    private static final long serialVersionUID = 3519109785181462935L;

    private String tagId;
    /**
     * A primitive int, so it reads 0 when the payload omits it rather than null.
     */
    private int visitorId;
    private String visitorName;
    private Date entryTimeIntoCampus;
    private Date proposedExitTime;
    /**
     * Zone names as plain strings. The getter and setter hand over the same list reference without
     * copying it.
     */
    private List<String> targetZones;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VisitorEntryShipmentEntity{");
        sb.append("tagId='").append(tagId).append('\'');
        sb.append(", visitorId=").append(visitorId);
        sb.append(", visitorName='").append(visitorName).append('\'');
        sb.append(", entryTimeIntoCampus=").append(entryTimeIntoCampus);
        sb.append(", proposedExitTime=").append(proposedExitTime);
        sb.append(", targetZones=").append(targetZones);
        sb.append('}');
        return sb.toString();
    }

    public List<String> getTargetZones() {
        return targetZones;
    }

    public void setTargetZones(List<String> targetZones) {
        this.targetZones = targetZones;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public Date getEntryTimeIntoCampus() {
        return entryTimeIntoCampus;
    }

    public void setEntryTimeIntoCampus(Date entryTimeIntoCampus) {
        this.entryTimeIntoCampus = entryTimeIntoCampus;
    }

    public Date getProposedExitTime() {
        return proposedExitTime;
    }

    public void setProposedExitTime(Date proposedExitTime) {
        this.proposedExitTime = proposedExitTime;
    }
}
