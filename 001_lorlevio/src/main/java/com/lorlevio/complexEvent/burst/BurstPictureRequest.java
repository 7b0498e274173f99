/*
 * Holds one picture request for a camera: the event it belongs to, a millisecond time value, and
 * an optional list of overlays drawn on the picture.
 */
package com.lorlevio.complexEvent.burst;

import java.util.List;

/**
 * BurstPictureRequest a picture request to a camera with a set of draw instructions
 *
 */
public class BurstPictureRequest {

   private String eventID;
   /**
    * The value is signed; BurstRequestUtilsBL sets 0, 1000, -1000 and -2000 here.
    */
   private long tsMillis;
   /**
    * Stays null unless it is set.
    */
   private List<OverlayItem> overlays;

   public String getEventID() {
      return eventID;
   }

   public void setEventID(String eventID) {
      this.eventID = eventID;
   }

   public long getTsMillis() {
      return tsMillis;
   }

   public void setTsMillis(long tsMillis) {
      this.tsMillis = tsMillis;
   }

   public List<OverlayItem> getOverlays() {
      return overlays;
   }

   public void setOverlays(List<OverlayItem> overlays) {
      this.overlays = overlays;
   }
}
