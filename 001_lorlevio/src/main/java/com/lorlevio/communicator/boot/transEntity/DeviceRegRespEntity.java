/*
 * Registration response carrying the device, host and CDN identifiers, a patch URL and an optional
 * expiry date, readable as JSON or XML under the root name deviceRegRespEntity.
 */
package com.lorlevio.communicator.boot.transEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * JsonRootName takes effect only when root wrapping is enabled on the Jackson mapper; XStreamAlias
 * names the XML element.
 */
@JsonRootName("deviceRegRespEntity")
@XStreamAlias("deviceRegRespEntity")
public class DeviceRegRespEntity implements Serializable {

    /**
     * Primitive ids read as 0 when the response omits them.
     */
    private int deviceId;

    private int hostId;

    private long cdnDeviceId;

    private String patchUrl;

    /**
     * May be null; RegisterDeviceTasklet then derives an expiry from its configured day count.
     */
    private Date validTillDate;

    @Override
    public String toString() {
        // Reflection prints every field on its own line, for logging.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public long getCdnDeviceId() {
        return cdnDeviceId;
    }

    public void setCdnDeviceId(long cdnDeviceId) {
        this.cdnDeviceId = cdnDeviceId;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public Date getValidTillDate() {
        return validTillDate;
    }

    public void setValidTillDate(Date validTillDate) {
        this.validTillDate = validTillDate;
    }
}
