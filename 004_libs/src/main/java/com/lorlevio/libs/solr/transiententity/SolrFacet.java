/*
 * Carries a facet name and a map from each value string to a Long, named "solrFacet" as the root
 * element for both Jackson JSON and XStream XML.
 */
package com.lorlevio.libs.solr.transiententity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Map;

/**
 * This class will contain Facet values
 *
 */
@JsonRootName(value="solrFacet")
@XStreamAlias("solrFacet")
public class SolrFacet {

	private String name;
	private Map<String, Long> values;

	/**
	 * The no-argument constructor leaves both fields null.
	 */
	public SolrFacet() {
	}

	/**
	 * Goes through the setters, so any change made to them also applies here.
	 */
	public SolrFacet(String name, Map<String, Long> values) {
		setName(name);
		setValues(values);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SolrFacet [name=");
		builder.append(this.name);
		builder.append(", values=");
		// A null map appends "null", so toString never throws on an unset map.
		builder.append((this.values != null) ? this.values.toString() : this.values);
		builder.append("]");
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, Long> getValues() {
		return values;
	}

	public void setValues(Map<String, Long> values) {
		this.values = values;
	}
}
