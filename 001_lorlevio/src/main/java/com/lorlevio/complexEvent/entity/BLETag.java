/*
 * One tag entry from the scanner payload, holding the tag id and its rssi value.
 */
package com.lorlevio.complexEvent.entity;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * The root name applies only when Jackson root wrapping is enabled; fromJsonNoRootValue leaves
 * wrapping off, so each tag is read as a plain object.
 */
@JsonRootName(value = "bleTag")
public class BLETag implements Serializable {

   private String tagId;
   private int rssi;

   public BLETag() {
   }

   public String getTagId() {
      return tagId;
   }

   public void setTagId(String tagId) {
      this.tagId = tagId;
   }

   public int getRssi() {
      return rssi;
   }

   public void setRssi(int rssi) {
      this.rssi = rssi;
   }
}
