/*
 * Unpersisted carrier for one face crop. It holds the media id, its FRResult candidates, the face
 * feature as a string with its vector length, separate device date and time values, event id,
 * zone, sensor label and masked flag. It is aliased faceCropTransientEntity for JSON and XML.
 * toString renders every field.
 */
package com.lorlevio.srfrEntities.transients;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.List;

@XStreamAlias("faceCropTransientEntity")
@JsonRootName("faceCropTransientEntity")
public class FaceCropTransientEntity {

  private int mediaId;
  private List<FRResult> frResultList;
  private String faceFeature;
  /**
   * Kept separately from faceFeature, and nothing here checks that the two agree.
   */
  private int faceVectorLength;
  /**
   * Date and time are two independent Date fields, and nothing in this class combines them.
   */
  private Date deviceDate;
  private Date deviceTime;
  private String eventId;
  private String zone;
  private String sensorLabel;
  private boolean masked;

  public int getMediaId() {
    return mediaId;
  }

  public void setMediaId(int mediaId) {
    this.mediaId = mediaId;
  }

  /**
   * Returns the stored list reference, which is null if never set.
   */
  public List<FRResult> getFrResultList() {
    return frResultList;
  }

  public void setFrResultList(List<FRResult> frResultList) {
    this.frResultList = frResultList;
  }

  public String getFaceFeature() {
    return faceFeature;
  }

  public void setFaceFeature(String faceFeature) {
    this.faceFeature = faceFeature;
  }

  public int getFaceVectorLength() {
    return faceVectorLength;
  }

  public void setFaceVectorLength(int faceVectorLength) {
    this.faceVectorLength = faceVectorLength;
  }

  public Date getDeviceDate() {
    return deviceDate;
  }

  public void setDeviceDate(Date deviceDate) {
    this.deviceDate = deviceDate;
  }

  public Date getDeviceTime() {
    return deviceTime;
  }

  public void setDeviceTime(Date deviceTime) {
    this.deviceTime = deviceTime;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(final String eventId) {
    this.eventId = eventId;
  }

  public String getZone() {
    return zone;
  }

  public void setZone(final String zone) {
    this.zone = zone;
  }

  public String getSensorLabel() {
    return sensorLabel;
  }

  public void setSensorLabel(final String sensorLabel) {
    this.sensorLabel = sensorLabel;
  }

  public boolean isMasked() {
    return masked;
  }

  public void setMasked(boolean masked) {
    this.masked = masked;
  }

  @Override
  public String toString() {
    // Strings are printed inside single quotes, so a null eventId shows as eventId='null'. The
    // list is printed via its toString, which calls FRResult.toString for each element, e.g.
    // frResultList=[FRResult{personId=7, referenceMediaId=42, confidenceScore=0.93}]. faceFeature
    // is printed in full.
    return "FaceCropTransientEntity{"
        + "mediaId="
        + mediaId
        + ", frResultList="
        + frResultList
        + ", faceFeature='"
        + faceFeature
        + '\''
        + ", faceVectorLength="
        + faceVectorLength
        + ", deviceDate="
        + deviceDate
        + ", deviceTime="
        + deviceTime
        + ", eventId='"
        + eventId
        + '\''
        + ", zone='"
        + zone
        + '\''
        + ", sensorLabel='"
        + sensorLabel
        + '\''
        + ", masked="
        + masked
        + '}';
  }
}
