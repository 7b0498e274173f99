/*
 * Wraps a SolrJ HTTP client for one Solr URL and turns failures of its Solr calls into
 * LibraryException with specific codes. Each add or delete is followed by an immediate commit.
 * Reads go from a SolrRequestEntity through getDataForSolrRequest, which builds a SolrQuery with
 * paging, sorting and facet options, to getResults, which validates and executes it.
 * getSolrResponseEntity and getFacets then map documents to beans of the requested class and facet
 * counts to SolrFacet objects. escapeSolrQuery is a standalone static helper for text placed into
 * queries.
 */
package com.lorlevio.libs.solr;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.lorlevio.libs.solr.transiententity.SolrFacet;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocumentList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SolrClient
{
	private static final Logger log = LoggerFactory.getLogger(SolrClient.class);
	private org.apache.solr.client.solrj.SolrClient solrClient;
	/**
	 * Default page size used when a request asks for a count of 0; public, so callers may change
	 * it per instance.
	 */
	public int rows = 1000000;

	public SolrClient(String solrUrl) throws LibraryException
	{
		log.info("Initializing Solr Server");
		try
		{
			// Null, empty or whitespace-only URLs are rejected here; both this and any failure
			// building HttpSolrClient end in the invalidSolrUrl LibraryException.
			if(!StringUtils.isNotBlank(solrUrl))
				throw new Exception();
			solrClient = new HttpSolrClient(solrUrl);
		}
		catch(Exception e)
		{
			log.error("Invalid Solr Url", solrUrl);
			throw new LibraryException(LibraryExceptionCodes.invalidSolrUrl, new Object[] { solrUrl });
		}
	}

	public void deleteAll() throws LibraryException
	{
		log.info("Deleting All Documents from Solr");
		// Matches every document, so the whole index is removed and committed.
		deleteByQuery("*:*");
	}

	public void deleteById(List<String> Ids) throws LibraryException
	{
		log.info("Deleting document with ID [{}] from Solr", Ids);
		try
		{
			// A commit follows every deletion, so passing many ids here costs one commit rather
			// than one per id.
			solrClient.deleteById(Ids);
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while deleting documents with Ids [{}] from Solr. Exception is [{}]", Ids, e);
			throw new LibraryException(LibraryExceptionCodes.unableToDeleteFromSolr, new Object[] { Ids, e.getMessage() });
		}

	}
	
	public void deleteById(int Id) throws LibraryException
	{
		log.info("Deleting document with ID [{}] from Solr", Id);
		try
		{
			// The numeric id is sent as its decimal string, for example 42 becomes "42".
			solrClient.deleteById(String.valueOf(Id));
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while deleting document with Id [{}] from Solr. Exception is [{}]",Id, e);
			throw new LibraryException(LibraryExceptionCodes.unableToDeleteFromSolr, new Object[] { Id, e.getMessage() });
		}

	}
	
	public void deleteById(Long Id) throws LibraryException
	{
		log.info("Deleting document with ID [{}] from Solr", Id);
		try
		{
			solrClient.deleteById(String.valueOf(Id));
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while deleting document with Id [{}] from Solr. Exception is [{}]",Id, e);
			throw new LibraryException(LibraryExceptionCodes.unableToDeleteFromSolr, new Object[] { Id, e.getMessage() });
		}

	}

	public void deleteByQuery(String query) throws LibraryException
	{
		log.info("Deleting documents with query [{}] from Solr", query);
		try
		{
			solrClient.deleteByQuery(query);
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while deleting documents with query [{}] from Solr. Exception is [{}]", query, e);
			throw new LibraryException(LibraryExceptionCodes.unableToDeleteFromSolr, new Object[] { query, e.getMessage() });
		}
	}

	public <T> SolrResponseEntity getDataForSolrRequest(SolrRequestEntity solrRequestEntity, Class<T> clazz) throws LibraryException
	{
		log.info("Getting Data from Solr for SolrRequest [{}]", solrRequestEntity);
		SolrQuery solrQuery = new SolrQuery();

		String query = solrRequestEntity.getQuery();
		// A null or empty query falls back to *:*, which matches all documents.
		if(StringUtils.isEmpty(query))
			query = "*:*";

		solrQuery.setQuery(query);
		solrQuery.set("start", solrRequestEntity.getStart());
		int count = solrRequestEntity.getCount();
		// Zero means no explicit count: count 0 asks for rows (1000000 by default), while count 20
		// asks for 20.
		if(count == 0)
			count = rows;
		solrQuery.set("rows", count);

		String orderBy = solrRequestEntity.getOrderBy();
		if(StringUtils.isNotEmpty(orderBy))
		{
			// orderBy is expected as a field and a direction separated by one space, such as
			// "price desc"; a direction other than asc or desc adds no sort.
			String[] sortParams = orderBy.trim().split(" ");
			if(sortParams[1].trim().equals(SolrQuery.ORDER.desc.toString()))
				solrQuery.addSort(sortParams[0].trim(), SolrQuery.ORDER.desc);
			else if(sortParams[1].trim().equals(SolrQuery.ORDER.asc.toString()))
				solrQuery.addSort(sortParams[0].trim(), SolrQuery.ORDER.asc);
		}

		List<String> facets = solrRequestEntity.getFacets();
		if(facets != null)
		{
			// Facet values are sorted by term (lex), returned without a limit (-1) and omitted
			// when they have zero matches (min count 1); these settings apply only when facet
			// fields are requested.
			solrQuery.setFacetSort("lex");
			solrQuery.setFacetLimit(-1);
			solrQuery.setFacetMinCount(1);

			for(String facet : facets)
			{
				solrQuery.addFacetField(facet);
			}
		}

		List<String> facetQueries = solrRequestEntity.getFacetQueries();
		if(facetQueries != null)
		{
			for(String facetQuery : facetQueries)
			{
				solrQuery.addFacetQuery(facetQuery);
			}
		}

		Map<String, String> facetPrefix = solrRequestEntity.getFacetPrefix();
		if(facetPrefix != null)
		{
			for(Map.Entry<String, String> entry : facetPrefix.entrySet())
			{
				// Each entry restricts one facet field to values starting with the given prefix.
				solrQuery.setFacetPrefix(entry.getKey(), entry.getValue());
			}
		}
		// Sent as POST, so query parameters travel in the request body rather than the URL.
		return getResults(solrQuery, SolrRequest.METHOD.POST, clazz);
	}

	public <T> SolrResponseEntity getResults(SolrQuery query, SolrRequest.METHOD postType, Class<T> clazz) throws LibraryException
	{
		log.info("Fetching results for the Solr Query [{}] with Post Type [{}]", query, postType);
		// A null query, method or class each raises its own LibraryException before Solr is
		// contacted.
		validateParams(query, postType, clazz);
		QueryResponse rsp = null;
		try
		{
			rsp = solrClient.query(query, postType);
		}
		catch(SolrServerException ex)
		{
			log.error("Error while getting Query Response", ex.getMessage());
			throw new LibraryException(LibraryExceptionCodes.solrServerException, new Object[] { query });

		}
		catch(IOException e)
		{
			log.error("Error while getting Query Response", e.getMessage());
			throw new LibraryException(LibraryExceptionCodes.solrServerException, new Object[] { query });
		}

		// A null response is reported as invalidSolrResponse before any mapping.
		if(rsp == null)
			throw new LibraryException(LibraryExceptionCodes.invalidSolrResponse, new Object[] { query });

		return getSolrResponseEntity(rsp, clazz);
	}

	private void validateParams(SolrQuery query, SolrRequest.METHOD postType, Class clazz) throws LibraryException
	{
		log.info("Validating Solr Query Params");
		if(query == null)
			throw new LibraryException(LibraryExceptionCodes.invalidSolrQuery, new Object[] { query });

		if(postType == null)
			throw new LibraryException(LibraryExceptionCodes.invalidSolrRequestEntityMethod, new Object[] { postType });

		if(clazz == null)
			throw new LibraryException(LibraryExceptionCodes.invalidSolrEntityClass, new Object[] { clazz });

	}

	private <T> SolrResponseEntity<T> getSolrResponseEntity(QueryResponse rsp, Class<T> clazz)
	{
		log.info("Getting SolrResponse Entity from Query Response");
		// getBeans maps each returned document onto a new instance of clazz using SolrJ field
		// annotations.
		List<T> solrEntities = rsp.getBeans(clazz);
		log.info("No of Documents found [{}]", solrEntities.size());
		SolrDocumentList documentList = rsp.getResults();
		SolrResponseEntity<T> solrResponseEntity = new SolrResponseEntity<>();
		// start and numFound come from the result list, so numFound is the total hit count while
		// data holds only the requested page.
		solrResponseEntity.setStart(documentList.getStart());
		solrResponseEntity.setNumFound(documentList.getNumFound());
		solrResponseEntity.setData(solrEntities);
		solrResponseEntity.setFacetQueryMap(rsp.getFacetQuery());
		List<FacetField> facetFields = rsp.getFacetFields();

		if(facetFields != null && !facetFields.isEmpty())
			solrResponseEntity.setFacetFields(getFacets(facetFields));
		return solrResponseEntity;
	}

	private List<SolrFacet> getFacets(List<FacetField> facetFields)
	{
		log.info("Getting Facets");
		List<SolrFacet> solrFacets = new ArrayList<>(facetFields.size());
		for(FacetField facetField : facetFields)
		{
			String facetName = facetField.getName();
			// LinkedHashMap keeps the order Solr returned, which is lexical for queries built by
			// getDataForSolrRequest.
			Map<String, Long> values = new LinkedHashMap<>();
			List<FacetField.Count> counts = facetField.getValues();
			// Facet fields with no values are left out, so the result may hold fewer entries than
			// facetFields.
			if(counts != null && !counts.isEmpty())
			{
				for(FacetField.Count count : counts)
				{
					values.put(count.getName(), count.getCount());
				}
				solrFacets.add(new SolrFacet(facetName, values));
			}
		}
		return solrFacets;
	}

	public void addBean(Object solrEntity) throws LibraryException
	{
		log.info("Adding Bean [{}] to Solr", solrEntity);
		try
		{
			// Each add commits immediately; for many documents addBeans needs a single commit
			// instead of one per bean.
			solrClient.addBean(solrEntity);
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while adding bean [{}] to Solr. Error is [{}]", solrEntity, e);
			throw new LibraryException(LibraryExceptionCodes.unableToAddDocumentToSolr, new Object[] { solrEntity, e });
		}
	}

	public void addBeans(Collection<?> solrEntities) throws LibraryException
	{
		log.info("Adding Beans [{}] to Solr", solrEntities);
		try
		{
			solrClient.addBeans(solrEntities);
			solrClient.commit();
		}
		catch(Exception e)
		{
			log.error("Error while adding beans [{}] to Solr. Error is [{}]", solrEntities, e);
			throw new LibraryException(LibraryExceptionCodes.unableToAddDocumentToSolr, new Object[] { solrEntities, e });
		}
	}

	/**
	 * Escapes query syntax one character at a time: each of - ( ! ) { } [ ] ^ " ~ * ? : and
	 * backslash gets a backslash prefix, and + becomes a space. For example a:b+c* becomes a\:b
	 * c\*. Other characters, spaces included, pass through unchanged, and an empty query yields an
	 * empty string.
	 */
	public static String escapeSolrQuery(String query) throws SolrServerException
	{
		log.info("Escaping Solr query [{}]", query);
		StringBuilder result = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(query);
		char character = iterator.current();
		while(character != CharacterIterator.DONE)
		{
			if(character == '-' || character == '(' || character == '!' || character == ')' || character == '{' || character == '}' || character == '[' || character == ']' || character == '^' || character == '"' || character == '~' || character == '*' || character == '?' || character == ':' || character == '\\')
			{
				result.append("\\" + character);
			}
			else if(character == '+')
			{
				result.append(" ");
			}
			else
			{
				result.append(character);
			}
			character = iterator.next();
		}
		String escapedQuery = result.toString();
		log.info("Escaped query is [{}]", escapedQuery);
		return escapedQuery;
	}

}
