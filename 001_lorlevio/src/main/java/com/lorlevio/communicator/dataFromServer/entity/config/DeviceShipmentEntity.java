package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The element names come from the annotations. Every field is optional and defaults to null, or to
 * 0 for subOrgId.
 */
@XStreamAlias("deviceShipmentEntity")
@JsonRootName("deviceShipmentEntity")
public class DeviceShipmentEntity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1227811229793870768L;
    
    private String deviceDescription;
    private String deviceLocationDescription;
    private String zone;
    /**
     * A primitive, so it reads 0 when never set; a missing id looks the same as 0.
     */
    private int subOrgId;
    /**
     * Both URL fields are plain strings with no format checks in this class.
     */
    private String frThirdPartyUrl;
    private String cnprThirdPartyUrl;
    
    public DeviceShipmentEntity() {
    }

    @Override
    public String toString() {
        // Reflection picks up every non-static field, so new fields appear in the output without
        // edits here, printed one per line.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    /**
     * @return the deviceDescription
     */
    public String getDeviceDescription() {
        return deviceDescription;
    }

    /**
     * @param deviceDescription the deviceDescription to set
     */
    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    /**
     * @return the deviceLocationDescription
     */
    public String getDeviceLocationDescription() {
        return deviceLocationDescription;
    }

    /**
     * @param deviceLocationDescription the deviceLocationDescription to set
     */
    public void setDeviceLocationDescription(String deviceLocationDescription) {
        this.deviceLocationDescription = deviceLocationDescription;
    }

	/**
	 * @return the zone
	 */
	public String getZone() {
		return zone;
	}

	/**
	 * @param zone the zone to set
	 */
	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 * @return the subOrgId
	 */
	public int getSubOrgId() {
		return subOrgId;
	}

	/**
	 * @param subOrgId the subOrgId to set
	 */
	public void setSubOrgId(int subOrgId) {
		this.subOrgId = subOrgId;
	}

	/**
	 * @return the frThirdPartyUrl
	 */
	public String getFrThirdPartyUrl() {
		return frThirdPartyUrl;
	}

	/**
	 * @param frThirdPartyUrl the frThirdPartyUrl to set
	 */
	public void setFrThirdPartyUrl(String frThirdPartyUrl) {
		this.frThirdPartyUrl = frThirdPartyUrl;
	}

	/**
	 * @return the cnprThirdPartyUrl
	 */
	public String getCnprThirdPartyUrl() {
		return cnprThirdPartyUrl;
	}

	/**
	 * @param cnprThirdPartyUrl the cnprThirdPartyUrl to set
	 */
	public void setCnprThirdPartyUrl(String cnprThirdPartyUrl) {
		this.cnprThirdPartyUrl = cnprThirdPartyUrl;
	}
}
