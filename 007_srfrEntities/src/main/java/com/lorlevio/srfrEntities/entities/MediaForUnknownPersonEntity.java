/*
 * Records a media item matched to an unknown person id, together with a confidence score and the
 * media kind, in the mediaForUnKnownPerson table keyed by media id. Like the known-person link, it
 * gives JSON and XML the same root name. Its URL fields are transient, so JPA never fills them and
 * a caller must set them after a load.
 */
package com.lorlevio.srfrEntities.entities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.lorlevio.srfrEntities.constants.MediaType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Entity
@Table(name = "mediaForUnKnownPerson")
@JsonRootName(value="mediaForUnKnownPersonEntity")
@XStreamAlias(value="mediaForUnKnownPersonEntity")
public class MediaForUnknownPersonEntity implements Serializable {
    /**
     * This number equals the one in MediaForKnownPersonEntity, but Java serialization also
     * compares the class name, so the two classes do not clash.
     */
    private static final long serialVersionUID = 4317530655652749579L;

    /**
     * Media id is the whole key, so each media item maps to at most one unknown person here.
     */
    @Id
    private int mediaId;
    private int unknownPersonId;
    @Enumerated(EnumType.STRING)
    private MediaType mediaType;
    /**
     * Plain float with no range check; it reads 0.0 when never set.
     */
    private float confidenceScore;
    @Transient
    private String mediaSourceUrl;
    @Transient
    private List<String> thumbnailUrls;

    /**
     * Reflective multi-line dump of all fields, including the transient URLs.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getUnknownPersonId() {
        return unknownPersonId;
    }

    public void setUnknownPersonId(int unknownPersonId) {
        this.unknownPersonId = unknownPersonId;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    public void setConfidenceScore(float confidenceScore) {
        this.confidenceScore = confidenceScore;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }


    public String getMediaSourceUrl() {
        return mediaSourceUrl;
    }

    public void setMediaSourceUrl(String mediaSourceUrl) {
        this.mediaSourceUrl = mediaSourceUrl;
    }

    public List<String> getThumbnailUrls() {
        return thumbnailUrls;
    }

    public void setThumbnailUrls(List<String> thumbnailUrls) {
        this.thumbnailUrls = thumbnailUrls;
    }
}
