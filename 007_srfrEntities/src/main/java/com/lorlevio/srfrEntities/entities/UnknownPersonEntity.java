/*
 * Represents an unknown person, persisted in the unknownPerson table with ids drawn from
 * personId_seq, and holds the id of a known person it is linked to. The id field is also marked
 * for Solr binding, so the generated id is the value that goes to the search index. Jackson and
 * XStream share one root name for JSON and XML output.
 */
package com.lorlevio.srfrEntities.entities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.solr.client.solrj.beans.Field;

@Entity
@Table(name = "unknownPerson")
@XStreamAlias(value="unknownPersonEntity")
@JsonRootName(value="unknownPersonEntity")
@SequenceGenerator(
        name = "idSequence",
        sequenceName = "personId_seq"
)
public class UnknownPersonEntity implements Serializable
{
    /**
     * Generated from personId_seq on persist, so it is 0 on a new instance until it is saved; the
     * Solr field binds this same int.
     */
    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
    @Field
    private int unknownPersonId;
    /**
     * The column default of 0 applies only where the table is built from this definition; the
     * primitive field also writes 0 when never set, so a row with no link holds 0 either way.
     */
    @Column(columnDefinition="integer default 0")
    private int knownPersonId;
    private Date latestFoundTime;

    /**
     * Multi-line reflective dump of all three fields.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public int getUnknownPersonId() {
        return unknownPersonId;
    }

    public void setUnknownPersonId(int unknownPersonId) {
        this.unknownPersonId = unknownPersonId;
    }

    public int getKnownPersonId() {
        return knownPersonId;
    }

    public void setKnownPersonId(int knownPersonId) {
        this.knownPersonId = knownPersonId;
    }

    public Date getLatestFoundTime() {
        return latestFoundTime;
    }

    public void setLatestFoundTime(Date latestFoundTime) {
        this.latestFoundTime = latestFoundTime;
    }
}
