/*
 * Payload read from the BLE scanner queue, holding the list of tags the scanner reports.
 */
package com.lorlevio.complexEvent.entity;

import java.util.List;

public class BLEScannerOutEntity {

   private List<BLETag> bleTags;

   public BLEScannerOutEntity() {
   }

   public List<BLETag> getBleTags() {
      return bleTags;
   }

   public void setBleTags(List<BLETag> bleTags) {
      this.bleTags = bleTags;
   }
}
