/*
 * Describes one drawing instruction: a type string plus the icon to draw.
 */
package com.lorlevio.complexEvent.burst;

/**
 * OverlayItem for video and image drawing.
 *
 */
public class OverlayItem {
   /**
    * BurstRequestUtilsBL only ever sets "icon" here.
    */
   private String type;
   private OverlayItemIcon icon;

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }

   public OverlayItemIcon getIcon() {
      return icon;
   }

   public void setIcon(OverlayItemIcon icon) {
      this.icon = icon;
   }
}
