/*
 * A person record holding only a generated id and a name. JPA maps it to table knownPerson, and
 * XStream and Jackson both use the element name knownPersonEntity, so the same class is stored by
 * the server and sent as XML by the clients.
 */
package com.lorlevio.srfrEntities.entities;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A person registered by name. Ids come from the same sequence as UnknownPersonEntity, so an
 * unknown person's knownPersonId points here.
 */
@Entity
@Table(name = "knownPerson")
@XStreamAlias(value="knownPersonEntity")
@JsonRootName(value="knownPersonEntity")
@SequenceGenerator(
        name = "idSequence",
        sequenceName = "personId_seq"
)
public class KnownPersonEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database sequence personId_seq when the entity is persisted. Before that it
     * holds int's default 0, so a client that edits a person must set the server-assigned id
     * first.
     */
    @Id
    @GeneratedValue(generator = "idSequence", strategy = GenerationType.SEQUENCE)
    private int knownPersonId;
    private String personName;

    @Override
    public String toString() {
        // Built by reflection, so every field, including ones added later, appears on its own
        // line. SrfrExample prints persons this way.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public int getKnownPersonId() {
        return knownPersonId;
    }

    public void setKnownPersonId(int knownPersonId) {
        this.knownPersonId = knownPersonId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
