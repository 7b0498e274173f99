/*
 * One face-recognition candidate: a person id, the reference media the match was made against, and
 * a float confidence score. It is aliased frResult for JSON and XML. toString prints all three
 * fields.
 */
package com.lorlevio.srfrEntities.transients;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName("frResult")
@XStreamAlias("frResult")
public class FRResult {

  private int personId;
  private int referenceMediaId;
  /**
   * No range is enforced here, so any float, including negatives or NaN, is accepted.
   */
  private float confidenceScore;

  public int getPersonId() {
    return personId;
  }

  public void setPersonId(int personId) {
    this.personId = personId;
  }

  public int getReferenceMediaId() {
    return referenceMediaId;
  }

  public void setReferenceMediaId(int referenceMediaId) {
    this.referenceMediaId = referenceMediaId;
  }

  public float getConfidenceScore() {
    return confidenceScore;
  }

  public void setConfidenceScore(float confidenceScore) {
    this.confidenceScore = confidenceScore;
  }

  @Override
  public String toString() {
    // For personId 7, referenceMediaId 42 and score 0.93f, this builds FRResult{personId=7,
    // referenceMediaId=42, confidenceScore=0.93}.
    final StringBuilder sb = new StringBuilder("FRResult{");
    sb.append("personId=").append(personId);
    sb.append(", referenceMediaId=").append(referenceMediaId);
    sb.append(", confidenceScore=").append(confidenceScore);
    sb.append('}');
    return sb.toString();
  }
}
