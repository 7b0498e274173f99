// Stands in for the DAM (media) server (duMediaUrl): the calls of 002's DuMediaClient, answered from
// the content metadata, catalogs, linked media and uploaded files it received.
package com.lorlevio.backend;

import com.lorlevio.duMediaEntities.constants.LinkedType;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.entity.CatalogPreferences;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;
import com.lorlevio.duMediaEntities.entity.ContentSolrMetadata;
import com.lorlevio.duMediaEntities.entity.LinkedMediaMetadata;
import com.lorlevio.duMediaEntities.transientEntity.DuMediaResponse;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class DamController {

	@Autowired
	private Store store;

	private final Map<Integer, ContentMetadata> contents = new ConcurrentSkipListMap<>();

	private final Map<Integer, List<String>> catalogsOfMedia = new ConcurrentHashMap<>();

	private final List<LinkedMediaMetadata> linkedMedia = Collections.synchronizedList(new ArrayList<>());

	/** fileIdentifier / flowIdentifier of every complete file. */
	private final List<String> uploadedFiles = Collections.synchronizedList(new ArrayList<>());

	@PostMapping("/Content/createContentMetadata.action")
	public DuMediaResponse createContentMetadata(@RequestBody ContentMetadata contentMetadata) {
		contentMetadata.setMediaId(store.ids.incrementAndGet());
		contentMetadata.setMediaIngestionDate(new Date());
		contents.put(contentMetadata.getMediaId(), contentMetadata);
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		response.setEntityId(contentMetadata.getMediaId());
		return response;
	}

	@PostMapping("/Content/getContent.action")
	public DuMediaResponse getContent(@RequestParam int mediaId) {
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		if (contents.containsKey(mediaId)) {
			response.setEntities(new ArrayList<>(Collections.singletonList(contents.get(mediaId))));
		}
		return response;
	}

	@PostMapping("/Content/deleteContent.action")
	public DuMediaResponse deleteContent(@RequestParam int mediaId) {
		return Wire.reply(new DuMediaResponse(), contents.remove(mediaId) == null ? "no media " + mediaId : null);
	}

	@PostMapping("/Content/publishToCatalog.action")
	public DuMediaResponse publishToCatalog(@RequestParam int mediaId, @RequestParam String catalog) {
		if (!contents.containsKey(mediaId)) {
			return Wire.reply(new DuMediaResponse(), "no media " + mediaId);
		}
		catalogsOfMedia.computeIfAbsent(mediaId, id -> Collections.synchronizedList(new ArrayList<>())).add(catalog);
		return Wire.reply(new DuMediaResponse(), null);
	}

	/** The stored contents whose user-given name contains the query ("*:*" or none: all), from start, count of them. */
	@PostMapping("/Content/browseContent.action")
	public DuMediaResponse browseContent(@RequestBody SolrRequestEntity request) {
		// Unlike a Solr query, the text is matched only as a plain substring of userGivenName.
		// Solr's match-all "*:*" and a missing query both become the empty string, which every
		// name contains.
		String query = request.getQuery() == null || "*:*".equals(request.getQuery()) ? "" : request.getQuery();
		List<ContentSolrMetadata> found = new ArrayList<>();
		for (ContentMetadata content : contents.values()) {
			if (String.valueOf(content.getUserGivenName()).contains(query)) {
				ContentSolrMetadata solrMetadata = new ContentSolrMetadata();
				BeanUtils.copyProperties(content, solrMetadata);
				solrMetadata.setCatalogs(catalogsOfMedia.get(content.getMediaId()));
				found.add(solrMetadata);
			}
		}
		SolrResponseEntity<ContentSolrMetadata> solrResponse = new SolrResponseEntity<>();
		solrResponse.setStart(request.getStart());
		solrResponse.setNumFound(found.size());
		solrResponse.setData(found.stream().skip(request.getStart())
				.limit(request.getCount() > 0 ? request.getCount() : found.size()).collect(Collectors.toList()));
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		response.setEntities(new ArrayList<>(Collections.singletonList(solrResponse)));
		return response;
	}

	@PostMapping("/Catalog/createCatalog.action")
	public DuMediaResponse createCatalog(@RequestBody CatalogPreferences catalogPreferences) {
		catalogPreferences.setCatalogId(store.ids.incrementAndGet());
		store.add("catalogs", catalogPreferences);
		return Wire.reply(new DuMediaResponse(), null);
	}

	/** Records a watermark copy of the media as its linked media. */
	@PostMapping("/LinkedMedia/watermarkContent.action")
	public DuMediaResponse watermarkContent(@RequestParam int mediaId, @RequestParam String mediaSubType,
			@RequestParam String watermarkText) {
		if (!contents.containsKey(mediaId)) {
			return Wire.reply(new DuMediaResponse(), "no media " + mediaId);
		}
		LinkedMediaMetadata watermark = new LinkedMediaMetadata();
		watermark.setLinkedMediaId(store.ids.incrementAndGet());
		watermark.setSrcMediaId(mediaId);
		watermark.setMediaSubType(MediaSubType.valueOf(mediaSubType));
		watermark.setLinkedType(LinkedType.Watermark);
		watermark.setUserGivenName(watermarkText);
		watermark.setCreationTime(new Date());
		linkedMedia.add(watermark);
		return Wire.reply(new DuMediaResponse(), null);
	}

	@PostMapping("/LinkedMedia/getLinkedMediaForContent.action")
	public DuMediaResponse getLinkedMediaForContent(@RequestParam int mediaId, @RequestParam String mediaSubType) {
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		synchronized (linkedMedia) {
			response.setEntities(linkedMedia.stream().filter(linked -> linked.getSrcMediaId() == mediaId
					&& linked.getMediaSubType().name().equals(mediaSubType)).collect(Collectors.toList()));
		}
		return response;
	}

	/** One chunk of a flow upload; the last one joins the chunks into {dataDir}/dam/{mediaId}/{flowFilename}. */
	@PostMapping("/Uploader/uploadDuMedia.action")
	public DuMediaResponse uploadDuMedia(@RequestParam int flowChunkNumber, @RequestParam int flowTotalChunks,
			@RequestParam String flowIdentifier, @RequestParam String flowFilename, @RequestParam int mediaId,
			@RequestParam MultipartFile chunk) throws IOException {
		File chunkDir = store.dir("dam/chunks/" + new File(flowIdentifier).getName());
		chunk.transferTo(new File(chunkDir, String.valueOf(flowChunkNumber)));
		if (chunkDir.list().length == flowTotalChunks) {
			File file = new File(store.dir("dam/" + mediaId), new File(flowFilename).getName());
			try (OutputStream out = Files.newOutputStream(file.toPath())) {
				for (int number = 1; number <= flowTotalChunks; number++) {
					Files.copy(new File(chunkDir, String.valueOf(number)).toPath(), out);
				}
			}
			uploaded(flowIdentifier, mediaId, file);
		}
		return Wire.reply(new DuMediaResponse(), null);
	}

	/** A whole file, stored as {dataDir}/dam/{mediaId}/{fileName}. */
	@PostMapping("/Uploader/uploadFile.action")
	public DuMediaResponse uploadFile(@RequestParam String fileIdentifier, @RequestParam String fileName,
			@RequestParam int mediaId, @RequestParam MultipartFile file) throws IOException {
		File stored = new File(store.dir("dam/" + mediaId), new File(fileName).getName());
		file.transferTo(stored);
		uploaded(fileIdentifier, mediaId, stored);
		return Wire.reply(new DuMediaResponse(), null);
	}

	private void uploaded(String fileIdentifier, int mediaId, File file) {
		uploadedFiles.add(fileIdentifier);
		store.add("uploads", file.getPath());
		if (contents.containsKey(mediaId)) {
			contents.get(mediaId).setSourceUrl(file.getPath());
		}
	}

	@PostMapping("/Uploader/fileAlreadyUploaded.action")
	public DuMediaResponse fileAlreadyUploaded(@RequestParam String fileIdentifier) {
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		response.setEntity(uploadedFiles.contains(fileIdentifier));
		return response;
	}

	@PostMapping("/Uploader/chunkAlreadyUploaded.action")
	public DuMediaResponse chunkAlreadyUploaded(@RequestParam String fileIdentifier, @RequestParam int chunkNumber,
			@RequestParam long chunkSize) {
		File chunk = new File(store.dir("dam/chunks/" + new File(fileIdentifier).getName()), String.valueOf(chunkNumber));
		DuMediaResponse response = Wire.reply(new DuMediaResponse(), null);
		response.setEntity(uploadedFiles.contains(fileIdentifier) || chunk.length() == chunkSize);
		return response;
	}
}
