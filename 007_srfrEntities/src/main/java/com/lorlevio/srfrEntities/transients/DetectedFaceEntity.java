/*
 * Unpersisted, Serializable summary of one person's face detections: the best face media id,
 * source and thumbnail URLs, detection count, known flag, label, name and latest detection time.
 * The class is named detectedFaceEntity in both Jackson JSON and XStream XML. It only holds values
 * and computes nothing. numberOfDetections and latestDetectionTime must be set by whoever builds
 * the object.
 */
package com.lorlevio.srfrEntities.transients;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonRootName("detectedFaceEntity")
@XStreamAlias("detectedFaceEntity")
public class DetectedFaceEntity implements Serializable {

  private int personId;
  private int bestDetectedFaceMediaId;
  private String sourceURL;
  private List<String> thumbNailURLs;
  private int numberOfDetections;
  /**
   * Defaults to false when never set, so a summary built without setIsKnown reads as unknown.
   */
  private boolean isKnown;
  private String label;
  private String personName;
  private Date latestDetectionTime;

  public int getPersonId() {
    return personId;
  }

  public void setPersonId(int personId) {
    this.personId = personId;
  }

  public int getBestDetectedFaceMediaId() {
    return bestDetectedFaceMediaId;
  }

  public void setBestDetectedFaceMediaId(int bestDetectedFaceMediaId) {
    this.bestDetectedFaceMediaId = bestDetectedFaceMediaId;
  }

  public String getSourceURL() {
    return sourceURL;
  }

  public void setSourceURL(String sourceURL) {
    this.sourceURL = sourceURL;
  }

  public List<String> getThumbNailURLs() {
    return thumbNailURLs;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show through this
   * object.
   */
  public void setThumbNailURLs(List<String> thumbNailURLs) {
    this.thumbNailURLs = thumbNailURLs;
  }

  public int getNumberOfDetections() {
    return numberOfDetections;
  }

  public void setNumberOfDetections(int numberOfDetections) {
    this.numberOfDetections = numberOfDetections;
  }

  public boolean isKnown() {
    return isKnown;
  }

  public void setIsKnown(boolean known) {
    isKnown = known;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getPersonName() {
    return personName;
  }

  public void setPersonName(String personName) {
    this.personName = personName;
  }

  /**
   * Returns the stored Date object itself, so a caller that mutates it changes this summary's
   * value.
   */
  public Date getLatestDetectionTime() {
    return latestDetectionTime;
  }

  public void setLatestDetectionTime(Date latestDetectionTime) {
    this.latestDetectionTime = latestDetectionTime;
  }
}
