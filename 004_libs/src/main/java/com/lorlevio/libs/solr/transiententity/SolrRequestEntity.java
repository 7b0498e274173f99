/*
 * Search request carried as XML or JSON between the client and the server; all fields are plain
 * bean properties, and fields left unset stay null or 0.
 */
package com.lorlevio.libs.solr.transiententity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import java.util.List;
import java.util.Map;

/**
 * What SolrClient.getDataForSolrRequest turns into a Solr query: the query, paging, order and facets.
 */
@JsonRootName(value="solrRequestEntity")
@XStreamAlias("solrRequestEntity")
public class SolrRequestEntity {

	private String query;

	/**
	 * Offset of the first result; 0 means the first page.
	 */
	private int start;

	/**
	 * Page size; the test sets 10, and the default is 0.
	 */
	private int count;

	/**
	 * "field direction", for example "price desc".
	 */
	private String orderBy;

	/**
	 * Field names to facet on; null when no facets are asked for.
	 */
	private List<String> facets;

	/**
	 * Queries whose match counts come back in the response's facetQueryMap.
	 */
	private List<String> facetQueries;

	/**
	 * Maps a facet field to the prefix its values must start with.
	 */
	private Map<String, String> facetPrefix;

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE prints the simple class name and every field, for example
		// SolrRequestEntity[query=x,start=0,count=10,...].
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public List<String> getFacets() {
		return facets;
	}

	public void setFacets(List<String> facets) {
		this.facets = facets;
	}

	public List<String> getFacetQueries() {
		return facetQueries;
	}

	public void setFacetQueries(List<String> facetQueries) {
		this.facetQueries = facetQueries;
	}

	public Map<String, String> getFacetPrefix() {
		return facetPrefix;
	}

	public void setFacetPrefix(Map<String, String> facetPrefix) {
		this.facetPrefix = facetPrefix;
	}
}
