// Every call of DuMediaClient, made as a caller makes it (a Spring-made client with the program's
// RestTemplate, see DuMediaExample), against the stand-in DAM server (bin/backend.sh, port 8090).
package com.lorlevio.duMediaClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevio.duMediaClient.example.DuMediaExample;
import com.lorlevio.duMediaEntities.constants.MediaSubType;
import com.lorlevio.duMediaEntities.entity.CatalogPreferences;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;
import com.lorlevio.duMediaEntities.entity.ContentSolrMetadata;
import com.lorlevio.duMediaEntities.exception.DuMediaServerException;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * Runs one end-to-end scenario against the DAM server that bin/backend.sh starts once for the
 * whole class. startBackend builds the Spring context and hands the client to the test through
 * static fields, and close shuts the context after the test. The single test creates two content
 * records and uploads one file whole and the other in two chunks. It then publishes to a new
 * catalog, searches, watermarks and deletes, checking each answer against what the server stored.
 * Later steps use the ids and names made by earlier ones, so they run in this order inside one
 * method.
 */
public class DuMediaClientTest {

	/**
	 * Base address passed as the first argument of every client call.
	 */
	private static final String URL = "http://localhost:8090";

	private static AnnotationConfigApplicationContext context;

	private static DuMediaClient client;

	@BeforeClass
	public static void startBackend() throws Exception {
		// waitFor blocks until the script exits, so the script must return once the server is up,
		// and any exit code other than 0 fails the class before a test runs.
		assertEquals(0, new ProcessBuilder("bash", "../bin/backend.sh").redirectErrorStream(true)
				.redirectOutput(new File("target/backend.sh.out")).start().waitFor());
		// Registering DuMediaExample supplies the RestTemplate bean, so the client talks to the
		// server with the same converters as the example.
		context = new AnnotationConfigApplicationContext(DuMediaExample.class, DuMediaClient.class);
		client = context.getBean(DuMediaClient.class);
	}

	@AfterClass
	public static void close() {
		context.close();
	}

	@Test
	public void everyCallIsAnsweredFromWhatTheServerStored() throws Exception {
		// The nanoTime suffix keeps names unique on a server that keeps records from earlier runs;
		// the search below expects exactly 2 hits for this name.
		String name = "j25-" + System.nanoTime();
		ContentMetadata metadata = new ContentMetadata();
		metadata.setUserGivenName(name + "-a.jpg");
		int first = client.createContentMetadata(URL, null, metadata);
		// The same metadata object is sent again with a new name, and the server must hand back a
		// different id for it.
		metadata.setUserGivenName(name + "-b.jpg");
		int second = client.createContentMetadata(URL, null, metadata);

		// one file whole, one in two chunks
		assertFalse(client.fileAlreadyUploaded(URL, null, name + "-a"));
		assertTrue(client.uploadFile(URL, null, name + "-a", "a.jpg", "", "cam", first, "AAA".getBytes()));
		assertTrue(client.fileAlreadyUploaded(URL, null, name + "-a"));
		// The second upload arrives in two calls carrying "BB" and then "B", so the file is only
		// complete after the second call.
		assertTrue(client.uploadDuMedia(URL, null, 1, 2, 2, 3, name + "-b", "b.jpg", 2, "cam", second, "BB".getBytes()));
		// The first chunk is recorded and the second is not yet, which shows the server tracks
		// chunks one by one.
		assertTrue(client.chunkAlreadyUploaded(URL, null, name + "-b", 1, 2));
		assertFalse(client.chunkAlreadyUploaded(URL, null, name + "-b", 2, 1));
		assertTrue(client.uploadDuMedia(URL, null, 2, 2, 1, 3, name + "-b", "b.jpg", 2, "cam", second, "B".getBytes()));
		assertTrue(client.fileAlreadyUploaded(URL, null, name + "-b"));
		ContentMetadata content = client.getContent(URL, null, second);
		assertEquals(name + "-b.jpg", content.getUserGivenName());
		// sourceUrl is read as a local path, so this check only passes when the server writes to a
		// filesystem this JVM can read; the chunks must come back joined in order as "BBB".
		assertEquals("BBB", new String(Files.readAllBytes(Paths.get(content.getSourceUrl()))));

		CatalogPreferences catalog = new CatalogPreferences();
		catalog.setCatalog(name);
		assertTrue(client.createCatalog(URL, null, catalog));
		// Reads back through the server's test endpoint, as a plain String, what it received for
		// catalogs, to prove createCatalog really delivered the catalog.
		assertTrue(context.getBean(RestTemplate.class).getForObject(URL + "/test/received?kind=catalogs", String.class)
				.contains(name));
		assertTrue(client.publishToCatalog(URL, null, first, name));
		SolrRequestEntity request = new SolrRequestEntity();
		request.setQuery(name);
		request.setCount(10);
		SolrResponseEntity<ContentSolrMetadata> found = client.browseContent(URL, null, request);
		// Both records share the name prefix, so the query finds 2; only the first was published,
		// hence its single catalog.
		assertEquals(2, found.getNumFound());
		assertEquals(Arrays.asList(name), found.getData().get(0).getCatalogs());
		assertEquals(second, found.getData().get(1).getMediaId());

		assertTrue(client.watermarkContent(URL, null, first, "Normal", Arrays.asList("x")));
		assertTrue(client.watermarkContent(URL, null, first, "Normal", Arrays.asList("y", "z")));
		// Two calls with one and with two texts must give 2 linked Normal media, so the count
		// follows the calls, not the number of texts.
		assertEquals(2, client.getLinkedMediaForContent(URL, null, first, MediaSubType.Normal).size());

		assertTrue(client.deleteContent(URL, null, first));
		assertNull(client.getContent(URL, null, first));
		try {
			client.deleteContent(URL, null, first);
			fail("deleted twice");
		} catch (DuMediaServerException e) {
			// A second delete of the same id must raise DuMediaServerException carrying the
			// server's error text.
			assertEquals("The media server returned an error: no media " + first, e.getMessage());
		}
	}
}
