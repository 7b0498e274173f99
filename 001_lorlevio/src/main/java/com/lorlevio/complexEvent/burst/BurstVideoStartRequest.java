/*
 * Holds one video request for a camera: the event id, a millisecond timestamp, how long to record
 * before and after it, and optional overlays.
 */
package com.lorlevio.complexEvent.burst;

import java.util.List;

/**
 * BurstVideoStartRequest a video request to a camera with a set of draw instructions
 *
 */
public class BurstVideoStartRequest {
   private String eventID;
   private long tsMillis;
   /**
    * BurstRequestUtilsBL sets 2000 here and 1000 for the post-roll, which gives a 3000 ms clip.
    */
   private int preRollDurationMillis;
   private int postRollDurationMillis;
   /**
    * Stays null unless it is set; BurstRequestUtilsBL fills it with a single icon overlay.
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

   public int getPreRollDurationMillis() {
      return preRollDurationMillis;
   }

   public void setPreRollDurationMillis(int preRollDurationMillis) {
      this.preRollDurationMillis = preRollDurationMillis;
   }

   public int getPostRollDurationMillis() {
      return postRollDurationMillis;
   }

   public void setPostRollDurationMillis(int postRollDurationMillis) {
      this.postRollDurationMillis = postRollDurationMillis;
   }

   public List<OverlayItem> getOverlays() {
      return overlays;
   }

   public void setOverlays(List<OverlayItem> overlays) {
      this.overlays = overlays;
   }
}
