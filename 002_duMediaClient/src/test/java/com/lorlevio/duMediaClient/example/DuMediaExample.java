// Example: a caller of DuMediaClient creates the content metadata of a file, uploads the file to the media
// (DAM) server and reads the content back. Run against the stand-in (bin/backend.sh):
// mvn -q -pl 002_duMediaClient test-compile exec:java -Dexec.classpathScope=test -Dstart-class=com.lorlevio.duMediaClient.example.DuMediaExample
// (-Dexec.args="URL FILE" for another server or file than README.md).
package com.lorlevio.duMediaClient.example;

import com.lorlevio.duMediaClient.DuMediaClient;
import com.lorlevio.duMediaEntities.constants.MediaType;
import com.lorlevio.duMediaEntities.entity.CatalogPreferences;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;
import com.lorlevio.duMediaEntities.entity.LinkedMediaMetadata;
import com.lorlevio.duMediaEntities.transientEntity.DuMediaResponse;
import com.lorlevio.libs.solr.transiententity.SolrFacet;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;
import com.lorlevio.libs.utils.DuFileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.xml.MarshallingHttpMessageConverter;
import org.springframework.oxm.xstream.XStreamMarshaller;
import org.springframework.web.client.RestTemplate;

/**
 * Spring configuration shared by the test and a runnable example that creates a record, uploads
 * one file to it and prints what the server then returns.
 */
public class DuMediaExample {

	/** The RestTemplate of the program's spring-infrastructure.xml: String, form and XStream XML converters. */
	@Bean
	public RestTemplate restTemplate() {
		// XStream reads and writes the XML bodies of the entity calls.
		XStreamMarshaller marshaller = new XStreamMarshaller();
		marshaller.setAutodetectAnnotations(true);
		// Registering these classes up front makes their XStream aliases, such as
		// solrRequestEntity, known before the first reply is read.
		marshaller.setAnnotatedClasses(DuMediaResponse.class, ContentMetadata.class, CatalogPreferences.class,
				LinkedMediaMetadata.class, SolrRequestEntity.class, SolrResponseEntity.class, SolrFacet.class);
		// Without this, XStream's type permissions would refuse to build objects of these program
		// classes from a reply.
		marshaller.getXStream().allowTypesByWildcard(new String[] { "com.lorlevio.**" });
		// RestTemplate uses the first converter that accepts a type, so String bodies stay plain
		// text, form data goes through the form converter and entities go through XML.
		return new RestTemplate(Arrays.asList(new StringHttpMessageConverter(StandardCharsets.UTF_8),
				new FormHttpMessageConverter(), new MarshallingHttpMessageConverter(marshaller)));
	}

	public static void main(String[] args) throws Exception {
		// With no arguments the example targets the local server on 8090 and uploads README.md
		// from the working directory.
		String url = args.length > 0 ? args[0] : "http://localhost:8090";
		File file = new File(args.length > 1 ? args[1] : "README.md");
		// try-with-resources closes the context even when a call throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(DuMediaExample.class,
				DuMediaClient.class)) {
			DuMediaClient client = context.getBean(DuMediaClient.class);
			ContentMetadata metadata = new ContentMetadata();
			metadata.setUserGivenName(file.getName());
			metadata.setMediaType(MediaType.DOC);
			// The id returned here links the upload and the read below to this record.
			int mediaId = client.createContentMetadata(url, null, metadata);
			// The hex MD5 goes in the position where the test passes the name it later checks with
			// fileAlreadyUploaded.
			String checksum = DuFileUtils.getMD5Checksum(file.getPath());
			// The whole file is read into memory and sent in one call; the boolean result is not
			// checked.
			client.uploadFile(url, null, checksum, file.getName(), checksum, "examples", mediaId,
					Files.readAllBytes(file.toPath()));
			System.out.println("uploaded " + file + " as media " + mediaId + ": " + client.getContent(url, null, mediaId));
		}
	}
}
