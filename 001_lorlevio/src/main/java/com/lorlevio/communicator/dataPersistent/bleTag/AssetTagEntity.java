/*
 * JPA entity for the AssetTag table: one row per tag id, with an asset name and a text description
 * of the asset's location.
 */
package com.lorlevio.communicator.dataPersistent.bleTag;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "AssetTag")
public class AssetTagEntity implements Serializable {

    /**
     * The tag id is a natural key that the caller assigns; nothing here generates it, so two
     * entities with the same id refer to one row.
     */
    @Id
    private String tagId;
    private String assetName;
    private String assetLocationDescription;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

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
