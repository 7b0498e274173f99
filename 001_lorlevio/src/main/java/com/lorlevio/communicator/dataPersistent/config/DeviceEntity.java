/*
 * JPA entity for the Device table, keyed by deviceId, that also serves as a wire object for
 * Jackson and XStream, both under the name deviceEntity. Field annotations decide which fields
 * each format carries. patchUrl and the two third-party URLs are stored but left out of both
 * formats. installationTime and validTillDate are left out of XML only and still appear in JSON.
 */
package com.lorlevio.communicator.dataPersistent.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "Device")
@JsonRootName(value = "deviceEntity")
@XStreamAlias("deviceEntity")
public class DeviceEntity implements Serializable {
    private static final long serialVersionUID = 1774101309048672182L;

    @Id
    private int deviceId;
    private String authenticationKey;
    private String deviceDescription;
    private String zone;
    private int hostId;
    /**
     * The column definition gives the database a default of 0 for rows written without this
     * column, matching the Java int default.
     */
    @Column(columnDefinition = "integer default 0")
    private int subOrgId;

    /**
     * Plain long, so an unset value is 0 both in memory and in the stored row.
     */
    private long cdnDeviceId;

    /**
     * Ignored by Jackson and omitted by XStream, so this value stays in the database and never
     * appears in either serialized form.
     */
    @JsonIgnore
    @XStreamOmitField
    private String patchUrl;

    /**
     * XStream omits this field but Jackson carries no ignore mark here, so it is left out of XML
     * while JSON still writes it.
     */
    @XStreamOmitField
    private Date installationTime;

    @XStreamOmitField
    private Date validTillDate;

    /**
     * Like patchUrl, excluded from both JSON and XML output but still a persisted column.
     */
    @JsonIgnore
    @XStreamOmitField
    private String frThirdPartyUrl;

    @JsonIgnore
    @XStreamOmitField
    private String cnprThirdPartyUrl;

    /**
     * Built by reflection with one field per line, so it prints every field, including
     * authenticationKey and the URLs the serializers exclude, and picks up new fields without
     * edits.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public int getSubOrgId() {
        return subOrgId;
    }

    public void setSubOrgId(int subOrgId) {
        this.subOrgId = subOrgId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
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

    public Date getInstallationTime() {
        return installationTime;
    }

    public void setInstallationTime(Date installationTime) {
        this.installationTime = installationTime;
    }

    public Date getValidTillDate() {
        return validTillDate;
    }

    public void setValidTillDate(Date validTillDate) {
        this.validTillDate = validTillDate;
    }

    public String getFrThirdPartyUrl() {
        return frThirdPartyUrl;
    }

    public void setFrThirdPartyUrl(String frThirdPartyUrl) {
        this.frThirdPartyUrl = frThirdPartyUrl;
    }

    public String getCnprThirdPartyUrl() {
        return cnprThirdPartyUrl;
    }

    public void setCnprThirdPartyUrl(String cnprThirdPartyUrl) {
        this.cnprThirdPartyUrl = cnprThirdPartyUrl;
    }
}
