/*
 * Links a media item to a known person id and records whether it is image or audio, persisted in
 * the mediaForKnownPerson table keyed by media id. The Jackson and XStream annotations give the
 * same root name to JSON and XML output. The source and thumbnail URLs are transient: JPA neither
 * stores nor loads them, so after a load they stay null until a caller sets them.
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
@Table(name = "mediaForKnownPerson")
@JsonRootName(value="mediaForKnownPersonEntity")
@XStreamAlias(value="mediaForKnownPersonEntity")
public class MediaForKnownPersonEntity implements Serializable {
    private static final long serialVersionUID = 4317530655652749579L;

    /**
     * No generator is declared, so the caller supplies the id, and because it is the whole key
     * each media item links to at most one known person in this table.
     */
    @Id
    private int mediaId;
    private int knownPersonId;
    /**
     * Stored as the enum constant name, so renaming a MediaType constant leaves existing rows that
     * hold the old name unreadable.
     */
    @Enumerated(EnumType.STRING)
    private MediaType mediaType;
    @Transient
    private String mediaSourceUrl;
    @Transient
    private List<String> thumbnailUrls;

    /**
     * Reflective, multi-line output that lists every field, including the transient URLs.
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

    public int getKnownPersonId() {
        return knownPersonId;
    }

    public void setKnownPersonId(int knownPersonId) {
        this.knownPersonId = knownPersonId;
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
