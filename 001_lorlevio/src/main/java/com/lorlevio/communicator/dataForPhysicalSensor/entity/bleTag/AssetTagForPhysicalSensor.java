/*
 * Holds one map from tag id to AssetInfoEntity for a physical sensor, named
 * assetTagForPhysicalSensor as the JSON root when Jackson root wrapping is on.
 */
package com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.AssetInfoEntity;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@JsonRootName("assetTagForPhysicalSensor")
public class AssetTagForPhysicalSensor implements Serializable {

	/**
	 * The map is stored and returned by reference, not copied, and it stays null until the setter
	 * is called.
	 */
	private Map<String, AssetInfoEntity> tagIdAssetInfoMap;	

	/**
	 * Reflection lists every field one per line, so new fields show up here without editing.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public Map<String, AssetInfoEntity> getTagIdAssetInfoMap() {
		return tagIdAssetInfoMap;
	}

	public void setTagIdAssetInfoMap(
			Map<String, AssetInfoEntity> tagIdAssetInfoMap) {
		this.tagIdAssetInfoMap = tagIdAssetInfoMap;
	}

	
}
