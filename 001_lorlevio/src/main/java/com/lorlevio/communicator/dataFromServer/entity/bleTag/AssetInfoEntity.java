/*
 * Serializable holder for an asset's name and a text description of its location. Jackson and
 * XStream both map it under the root name assetInfo; it has only getters and setters.
 */
package com.lorlevio.communicator.dataFromServer.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@JsonRootName(value = "assetInfo")
@XStreamAlias(value = "assetInfo")
public class AssetInfoEntity implements Serializable {
    private static final long serialVersionUID = 3066963723752504728L;

    private String assetName;
    private String assetLocationDescription;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetLocationDescription() {
        return assetLocationDescription;
    }

    public void setAssetLocationDescription(String assetLocationDescription) {
        this.assetLocationDescription = assetLocationDescription;
    }
}
