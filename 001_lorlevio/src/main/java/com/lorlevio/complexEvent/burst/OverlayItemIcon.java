/*
 * Icon overlay settings: the icon file name, its opacity and whether it blinks.
 */
package com.lorlevio.complexEvent.burst;

public class OverlayItemIcon {
   private String iconName;
   /**
    * BurstRequestUtilsBL sets 0.5 here; when left unset the field defaults to 0.
    */
   private float alpha;
   private boolean blink;

   public String getIconName() {
      return iconName;
   }

   public void setIconName(String iconName) {
      this.iconName = iconName;
   }

   public float getAlpha() {
      return alpha;
   }

   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public boolean isBlink() {
      return blink;
   }

   public void setBlink(boolean blink) {
      this.blink = blink;
   }
}
