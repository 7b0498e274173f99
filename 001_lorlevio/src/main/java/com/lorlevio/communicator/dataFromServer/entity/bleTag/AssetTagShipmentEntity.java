/*
 * Serializable shipment payload that maps tag ids to asset details. Jackson and XStream both use
 * the root name assetShipmentEntity.
 */
package com.lorlevio.communicator.dataFromServer.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

@JsonRootName(value = "assetShipmentEntity")
@XStreamAlias(value = "assetShipmentEntity")
public class AssetTagShipmentEntity implements Serializable {
    private static final long serialVersionUID = -8108971115297751215L;

    /**
     * Keyed by tag id. It stays null until set, and the setter stores the given map reference as
     * is.
     */
    private Map<String, AssetInfoEntity> tagIdAssetInfoMap;

    public Map<String, AssetInfoEntity> getTagIdAssetInfoMap() {
        return tagIdAssetInfoMap;
    }

    public void setTagIdAssetInfoMap(Map<String, AssetInfoEntity> tagIdAssetInfoMap) {
        this.tagIdAssetInfoMap = tagIdAssetInfoMap;
    }
}
