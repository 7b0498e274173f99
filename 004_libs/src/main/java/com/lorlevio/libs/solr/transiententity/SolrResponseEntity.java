/*
 * One page of search results sent back as XML or JSON, built and read only through bean accessors.
 * numFound counts every match, while data holds only the page that starts at start.
 */
package com.lorlevio.libs.solr.transiententity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import java.util.List;
import java.util.Map;

/**
 * One page of Solr results mapped onto beans of T, with the facet counts of the query.
 */
@JsonRootName(value="solrResponseEntity")
@XStreamAlias("solrResponseEntity")
public class SolrResponseEntity<T> {

	/**
	 * Offset of this page within all matches; it is a long, like numFound.
	 */
	private long start;

	/**
	 * Total matches for the query; the test expects 2 while reading data by index.
	 */
	private long numFound;

	/**
	 * Results of this page in the server's order; the test reads index 0 and 1.
	 */
	private List<T> data;

	/**
	 * Maps each facet query to its count.
	 */
	private Map<String, Integer> facetQueryMap;

	/**
	 * Counts per value for each field named in the request's facets.
	 */
	private List<SolrFacet> facetFields;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getNumFound() {
		return numFound;
	}

	public void setNumFound(long numFound) {
		this.numFound = numFound;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public Map<String, Integer> getFacetQueryMap() {
		return facetQueryMap;
	}

	public void setFacetQueryMap(Map<String, Integer> facetQueryMap) {
		this.facetQueryMap = facetQueryMap;
	}

	public List<SolrFacet> getFacetFields() {
		return facetFields;
	}

	public void setFacetFields(List<SolrFacet> facetFields) {
		this.facetFields = facetFields;
	}
}
