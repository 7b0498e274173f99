/*
 * Calls a remote media server over HTTP through an injected RestTemplate, covering content
 * metadata, file and chunk uploads, linked media, watermarking, search and catalogs. Each public
 * method appends an action path to the caller's base url and fills the query placeholders from its
 * arguments. It posts with the session cookie, turns an ERROR status in the returned
 * DuMediaResponse into DuMediaServerException, and then pulls a result out of that response. Plain
 * requests go through restTemplatePostToServer with XML headers; the two upload methods build
 * their own multipart request. The only field shared across calls is restTemplate, which no method
 * changes.
 */
package com.lorlevio.duMediaClient;

import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.entity.CatalogPreferences;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;
import com.lorlevio.duMediaEntities.entity.ContentSolrMetadata;
import com.lorlevio.duMediaEntities.entity.LinkedMediaMetadata;
import com.lorlevio.duMediaEntities.exception.DuMediaServerException;
import com.lorlevio.duMediaEntities.exception.DuMediaServerExceptionCodes;
import com.lorlevio.duMediaEntities.transientEntity.DuMediaResponse;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public class DuMediaClient {

	private static final Logger logger = LoggerFactory
			.getLogger(DuMediaClient.class);

	/**
	 * Injected by Spring, so the client must be obtained as a bean; a plainly constructed instance
	 * leaves this null and every call fails.
	 */
	@Autowired
	private RestTemplate restTemplate;

	/**
	 * Wraps obj, which is null for query-only calls and gives a body-less request, in an entity
	 * with XML headers, then posts it and checks the status. RestTemplate fills uriVariables into
	 * the url placeholders by position, so the first variable replaces the first placeholder
	 * whatever its name.
	 */
	private <T> DuMediaResponse restTemplatePostToServer(String url,
			String sessionId, T obj, Object... uriVariables)
			throws DuMediaServerException {
		HttpEntity<T> entity = new HttpEntity<T>(obj,
				getHttpHeaders(sessionId));

		ResponseEntity<DuMediaResponse> responseEntity = restTemplate.exchange(
				url, HttpMethod.POST, entity, DuMediaResponse.class,
				uriVariables);

		validateErrorResponse(responseEntity.getBody());
		return responseEntity.getBody();
	}

	@SuppressWarnings("unchecked")
	private HttpHeaders getHttpHeaders(String sessionId) {
		logger.debug("Getting Http Headers for RestTemplate exchange");
		HttpHeaders headers = new HttpHeaders();
		// The XML content type makes the message converters write obj as XML, and the Accept
		// header asks for XML back, which is then read into DuMediaResponse.
		headers.setContentType(MediaType.APPLICATION_XML);
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
		// With a null session id no cookie is sent and the request goes out without a session.
		if (sessionId != null) {
			headers.add("Cookie", "JSESSIONID=" + sessionId);
		}
		return headers;
	}

	/**
	 * Only an ERROR status throws, with the server's error text as the single message argument;
	 * any other status passes. Callers that compare with SUCCESS can therefore return false
	 * without an exception. The response must not be null, since getStatus is called on it.
	 */
	private void validateErrorResponse(DuMediaResponse response)
			throws DuMediaServerException {
		if (DuResponseStatus.ERROR == response.getStatus()) {
			throw new DuMediaServerException(DuMediaServerExceptionCodes.DUMEDIA_SERVER_ERROR,
					new Object[] { response.getErrorText() });
		}
	}

	/**
	 * Returns the id the server assigns; casting getEntityId to Integer and unboxing it to int
	 * throws NullPointerException if the server sends no id.
	 */
	public int createContentMetadata(String url, String jsessionid,
			ContentMetadata contentMetadata) throws DuMediaServerException {

		logger.info("url={},catalogPreferences={}", url, contentMetadata);
		url = url + "/Content/createContentMetadata.action";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				contentMetadata);
		validateErrorResponse(response);
		return (Integer) response.getEntityId();
	}

	public boolean uploadFile(String url, String jsessionid,
			String fileIdentifier, String fileName, String fileChecksum,
			String catalog, int mediaId, byte[] file)
			throws DuMediaServerException {
		logger.info(
				"fileIdentifier={},fileName={},fileChecksum={},catalog={},mediaId={}",
				fileIdentifier, fileName, fileChecksum, catalog, mediaId);
		// The five placeholders are filled in the order of the trailing exchange arguments below,
		// so both lists must keep the same order.
		url = url
				+ "/Uploader/uploadFile.action?fileIdentifier={fileIdentifier}"
				+ "&fileName={fileName}&fileChecksum={fileChecksum}"
				+ "&catalog={catalog}&mediaId={mediaId}";
		// Because the part is a Resource rather than a String, RestTemplate writes the body as
		// multipart/form-data. For that reason the headers below set no content type.
		LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("file", new ByteArrayResource(file) {
			@Override
			public String getFilename() throws IllegalStateException {
				// a non-null filename makes the part go out as a file part
				return "";
			}
		});

		// Built here instead of through getHttpHeaders, whose XML content type would replace the
		// multipart type the converter needs.
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
		if (jsessionid != null) {
			headers.add("Cookie", "JSESSIONID=" + jsessionid);
		}

		HttpEntity<LinkedMultiValueMap<String, Object>> entity = new HttpEntity<LinkedMultiValueMap<String, Object>>(
				parts, headers);
		ResponseEntity<DuMediaResponse> responseEntity = restTemplate
				.exchange(url, HttpMethod.POST, entity,
						DuMediaResponse.class, fileIdentifier, fileName,
						fileChecksum, catalog, mediaId);
		validateErrorResponse(responseEntity.getBody());
		// True only for SUCCESS; an ERROR status has already been turned into an exception on the
		// line above.
		return DuResponseStatus.SUCCESS == responseEntity.getBody().getStatus();
	}

	/**
	 * Sends one chunk of a chunked upload. The flow values give the chunk's number, its nominal
	 * and actual size, the total size and chunk count, and they go out as query parameters. The
	 * nine placeholders are filled in the same order as the arguments of the exchange call.
	 */
	public boolean uploadDuMedia(String url, String jsessionid,
			int flowChunkNumber, long flowChunkSize, long flowCurrentChunkSize,
			long flowTotalSize, String flowIdentifier, String flowFilename,
			int flowTotalChunks, String catalog, int mediaId, byte[] chunk)
			throws DuMediaServerException {
		logger.info(
				"url={},flowChunkNumber={},flowChunkSize={},flowCurrentChunkSize={},flowTotalSize={},flowIdentifier={},flowFilename={},flowTotalChunks={},catalog={},mediaId={}",
				url, flowChunkNumber, flowChunkSize,
				flowCurrentChunkSize, flowTotalSize, flowIdentifier,
				flowFilename, flowTotalChunks, catalog, mediaId);
		url = url
				+ "/Uploader/uploadDuMedia.action?flowChunkNumber={flowChunkNumber}"
				+ "&flowChunkSize={flowChunkSize}&flowCurrentChunkSize={flowCurrentChunkSize}"
				+ "&flowTotalSize={flowTotalSize}&flowIdentifier={flowIdentifier}&flowFilename={flowFilename}"
				+ "&flowTotalChunks={flowTotalChunks}&catalog={catalog}&mediaId={mediaId}";

		LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// Same empty-filename override as in uploadFile, so the chunk bytes go out as a file part
		// named "chunk".
		parts.add("chunk", new ByteArrayResource(chunk) {
			@Override
			public String getFilename() throws IllegalStateException {
				return "";
			}
		});

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
		if (jsessionid != null) {
			headers.add("Cookie", "JSESSIONID=" + jsessionid);
		}
		HttpEntity<LinkedMultiValueMap<String, Object>> entity = new HttpEntity<LinkedMultiValueMap<String, Object>>(
				parts, headers);

		ResponseEntity<DuMediaResponse> responseEntity = restTemplate
				.exchange(url, HttpMethod.POST, entity,
						DuMediaResponse.class, flowChunkNumber, flowChunkSize,
						flowCurrentChunkSize, flowTotalSize, flowIdentifier,
						flowFilename, flowTotalChunks, catalog, mediaId);
		validateErrorResponse(responseEntity.getBody());
		return DuResponseStatus.SUCCESS == responseEntity.getBody().getStatus();
	}

	/**
	 * No request body; the answer is the response entity cast to boolean, and a null entity throws
	 * NullPointerException when it is unboxed.
	 */
	public boolean fileAlreadyUploaded(String url, String jsessionid,
			String fileIdentifier) throws DuMediaServerException {
		logger.info("url={},fileIdentifier={}", url, fileIdentifier);
		url = url + "/Uploader/fileAlreadyUploaded.action?fileIdentifier={fileIdentifier}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, fileIdentifier);
		validateErrorResponse(response);
		return (boolean) response.getEntity();
	}

	/**
	 * The three variables fill fileIdentifier, chunkNumber and chunkSize in that order.
	 */
	public boolean chunkAlreadyUploaded(String url, String jsessionid,
			String fileIdentifier, int chunkNumber, long chunkSize)
			throws DuMediaServerException {
		logger.info("url={},fileIdentifier={}", url, fileIdentifier,
				chunkNumber, chunkSize);
		url = url
				+ "/Uploader/chunkAlreadyUploaded.action?fileIdentifier={fileIdentifier}"
				+ "&chunkNumber={chunkNumber}&chunkSize={chunkSize}";

		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, fileIdentifier, chunkNumber, chunkSize);
		validateErrorResponse(response);
		return (boolean) response.getEntity();
	}

	/**
	 * Returns the first entity of the response list, or null when the list is missing or empty, so
	 * callers must handle null.
	 */
	public ContentMetadata getContent(String url, String jsessionid, int mediaId)
			throws DuMediaServerException {
		logger.info("url={},mediaId={}", url, mediaId);
		url = url + "/Content/getContent.action?mediaId={mediaId}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, mediaId);
		validateErrorResponse(response);
		if (response.getEntities() != null && response.getEntities().size() > 0) {
			return (ContentMetadata) response.getEntities().get(0);
		}
		return null;
	}

	/**
	 * Returns the server's entity list unchanged, which may be null or empty. The enum value is
	 * written into the url in its text form.
	 */
	public List<LinkedMediaMetadata> getLinkedMediaForContent(String url,
			String jsessionid, int mediaId, MediaSubType mediaSubType)
			throws DuMediaServerException {
		logger.info("url={},mediaId={},mediaSubType={}", url,
				mediaId, mediaSubType);
		url = url + "/LinkedMedia/getLinkedMediaForContent.action?mediaId={mediaId}"
				+ "&mediaSubType={mediaSubType}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, mediaId, mediaSubType);
		validateErrorResponse(response);
		return response.getEntities();
	}

	public boolean watermarkContent(String url, String jsessionid, int mediaId,
			String mediaSubType, List<String> watermarkTextList)
			throws DuMediaServerException {
		logger.info(
				"url={},mediaId={},mediaSubType={},watermarkText={}",
				url, mediaId, mediaSubType, watermarkTextList);
		// Turns the list into a single JSON array string, which is then sent as one query variable
		// rather than as repeated parameters.
		String watermarkText = JsonConverter.toJsonQuietlyNoRootValue(watermarkTextList);
		url = url + "/LinkedMedia/watermarkContent.action?mediaId={mediaId}"
				+ "&mediaSubType={mediaSubType}&watermarkText={watermarkText}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, mediaId, mediaSubType, watermarkText);
		validateErrorResponse(response);
		return DuResponseStatus.SUCCESS == response.getStatus();
	}

	/**
	 * Returns true only when the server reports SUCCESS; an ERROR status throws instead.
	 */
	public boolean deleteContent(String url, String jsessionid, int mediaId)
			throws DuMediaServerException {
		logger.info("url={},mediaId={}", url, mediaId);
		url = url + "/Content/deleteContent.action?mediaId={mediaId}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, mediaId);
		validateErrorResponse(response);
		return DuResponseStatus.SUCCESS == response.getStatus();
	}

	/**
	 * The Solr request is posted as an XML body. The first returned entity is cast to the typed
	 * Solr response, and null is returned when there is no entity.
	 */
	public SolrResponseEntity<ContentSolrMetadata> browseContent(String url,
			String jsessionid, SolrRequestEntity solrRequestEntity)
			throws DuMediaServerException {
		logger.info("url={},solrRequestEntity={}", url, solrRequestEntity);
		url = url + "/Content/browseContent.action";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				solrRequestEntity);
		validateErrorResponse(response);
		if (response.getEntities() != null && response.getEntities().size() > 0) {
			return (SolrResponseEntity<ContentSolrMetadata>) response
					.getEntities().get(0);
		}
		return null;
	}

	/**
	 * Catalog preferences travel as the XML request body; the result is true only for a SUCCESS
	 * status.
	 */
	public boolean createCatalog(String url, String jsessionid,
			CatalogPreferences catalogPreferences)
			throws DuMediaServerException {
		logger.info("url={},catalogPreferences={}", url, catalogPreferences);
		url = url + "/Catalog/createCatalog.action";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				catalogPreferences);
		validateErrorResponse(response);
		return DuResponseStatus.SUCCESS == response.getStatus();
	}

	/**
	 * mediaId and catalog fill the two url placeholders in that order; the result is true only for
	 * a SUCCESS status.
	 */
	public boolean publishToCatalog(String url, String jsessionid, int mediaId,
			String catalog) throws DuMediaServerException {
		logger.info("url={},mediaId={}", url, mediaId, catalog);
		url = url
				+ "/Content/publishToCatalog.action?mediaId={mediaId}&catalog={catalog}";
		DuMediaResponse response = restTemplatePostToServer(url, jsessionid,
				null, mediaId, catalog);
		validateErrorResponse(response);
		return DuResponseStatus.SUCCESS == response.getStatus();
	}
}
