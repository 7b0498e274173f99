/*
 * Starts a real Solr in a JVM of its own from the class path Maven resolves for
 * stubs/solr/pom.xml, waits until SolrClient can reach it, and empties the index before each test.
 * The tests index Photo beans, query them with paging, sorting and facets, delete them by several
 * kinds of id, and check the exception codes and messages of failures. The last test runs
 * AbstractSolrPopulationService over Photo rows stored in Derby. Photo is both a Hibernate entity,
 * picked up by LibsTestConfig's package scan, and a SolrJ bean, and PhotoDAO is found by the same
 * component scan.
 */
package com.lorlevio.libs.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorlevio.libs.LibsTestConfig;
import com.lorlevio.libs.backgroundServices.AbstractSolrPopulationService;
import com.lorlevio.libs.bl.ISolrBL;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.entity.SolrizedEntity;
import com.lorlevio.libs.exception.ExceptionLogDAO;
import com.lorlevio.libs.exception.ExceptionLogEntity;
import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.solr.client.solrj.beans.Field;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Repository;

/**
 * SolrClient and the Solr population service against a real Solr (the class path of
 * stubs/solr/pom.xml) that this test starts in a JVM of its own on 127.0.0.1:8983.
 */
public class SolrClientTest {

	private static final String URL = "http://127.0.0.1:8983/solr/photos";
	private static Process solr;
	private static SolrClient client;

	@Entity
	@Table(name = "photo")
	public static class Photo extends SolrizedEntity {
		@Id
		@Field
		public long id;
		@Field
		public String title;
		// filled by the Solr BL only
		@Transient
		@Field
		public String colour;

		/**
		 * Hibernate and SolrJ create Photo instances through this no-argument constructor.
		 */
		public Photo() {
		}

		Photo(long id, String title, String colour) {
			this.id = id;
			this.title = title;
			this.colour = colour;
			// New photos start UNPROCESSED so that the population service picks them up.
			this.solrIndexStatus = ProcessStatus.UNPROCESSED;
		}
	}

	@Repository
	public static class PhotoDAO extends AbstractDAO<Photo> {
	}

	@BeforeClass
	public static void startSolr() throws Exception {
		File classPath = new File("target/solr.classpath");
		// Writes the Solr stub's class path to target/solr.classpath; waitFor() must return 0, so
		// a failed Maven run stops the class here.
		assertEquals(0, new ProcessBuilder("mvn", "-B", "-q", "-f", "../stubs/solr/pom.xml", "dependency:build-classpath",
				"-Dmdep.outputFile=" + classPath.getAbsolutePath()).inheritIO().start().waitFor());
		// Uses the java binary of this JVM, runs in target/test-classes/solr and sends all output
		// to target/solr.log.
		solr = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djetty.testMode=true", "-cp",
				new String(Files.readAllBytes(classPath.toPath())), "org.apache.solr.client.solrj.embedded.JettySolrRunner")
				.directory(new File("target/test-classes/solr")).redirectErrorStream(true)
				.redirectOutput(new File("target/solr.log")).start();
		client = new SolrClient(URL);
		// Polls with deleteAll() until Solr answers: up to 121 tries 500 ms apart, about a minute,
		// after which the last failure is rethrown.
		for (int tries = 0;; tries++) {
			try {
				client.deleteAll();
				return;
			} catch (LibraryException e) {
				if (tries == 120)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopSolr() throws Exception {
		solr.destroy();
		// Waits for the Solr JVM to exit after destroy() so it is gone when the class ends.
		solr.waitFor();
	}

	@Before
	public void emptyIndex() throws LibraryException {
		client.deleteAll();
	}

	private static List<Photo> photos() {
		return Arrays.asList(new Photo(1, "apple", "red"), new Photo(2, "banana", "red"), new Photo(3, "berry", "blue"));
	}

	@Test
	public void queryPagesSortsAndFacets() throws Exception {
		client.addBeans(photos());
		SolrRequestEntity request = new SolrRequestEntity();
		// Sorted by id desc the order is 3, 2, 1; skipping one and taking one leaves banana, while
		// numFound still counts all 3.
		request.setStart(1);
		request.setCount(1);
		request.setOrderBy("id desc");
		request.setFacets(Arrays.asList("colour", "title"));
		request.setFacetQueries(Arrays.asList("colour:red"));
		// Facets count all matches, not the page: colour gives blue=1 and red=2, the "b" prefix
		// keeps banana and berry and drops apple, and the colour:red query counts 2.
		request.setFacetPrefix(Collections.singletonMap("title", "b"));

		SolrResponseEntity<Photo> page = client.getDataForSolrRequest(request, Photo.class);
		assertEquals(3, page.getNumFound());
		assertEquals(1, page.getStart());
		assertEquals(1, page.getData().size());
		assertEquals("banana", page.getData().get(0).title);
		assertEquals("[SolrFacet [name=colour, values={blue=1, red=2}], SolrFacet [name=title, values={banana=1, berry=1}]]",
				page.getFacetFields().toString());
		assertEquals(Collections.singletonMap("colour:red", 2), page.getFacetQueryMap());
	}

	@Test
	public void addAndDeleteByEachKindOfId() throws Exception {
		client.addBeans(photos());
		client.addBean(new Photo(4, "date", "brown"));
		// A long, an int and a list of strings remove ids 1, 2 and 3, leaving photo 4 alone.
		client.deleteById(1L);
		client.deleteById(2);
		client.deleteById(Arrays.asList("3"));

		SolrResponseEntity<Photo> left = client.getDataForSolrRequest(new SolrRequestEntity(), Photo.class);
		assertEquals(1, left.getNumFound());
		assertEquals("date", left.getData().get(0).title);
	}

	@Test
	public void failuresComeBackAsLibraryExceptions() throws Exception {
		try {
			// A blank URL is refused when the client is built, with code InvalidSolrUrl.
			new SolrClient(" ");
			fail();
		} catch (LibraryException e) {
			assertEquals("InvalidSolrUrl", e.getExceptionCode());
		}
		// Nothing listens on port 1, so every call fails to connect.
		SolrClient down = new SolrClient("http://127.0.0.1:1/solr/photos");
		try {
			down.getDataForSolrRequest(new SolrRequestEntity(), Photo.class);
			fail();
		} catch (LibraryException e) {
			assertEquals("SolrServerException", e.getExceptionCode());
		}
		try {
			// The escaping turns ':' and '-' into "\:" and "\-", as the expected message shows.
			down.deleteByQuery(SolrClient.escapeSolrQuery("title:a-b"));
			fail();
		} catch (LibraryException e) {
			assertEquals("Unable to delete title\\:a\\-b from Solr: Server refused connection at: http://127.0.0.1:1/solr/photos",
					e.getMessage());
		}
	}

	@Test
	public void populationServiceIndexesUnprocessedEntitiesAndLogsFailures() throws Exception {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(LibsTestConfig.class);
		try {
			PhotoDAO dao = context.getBean(PhotoDAO.class);
			dao.create(new Photo(1, "apple", null));
			dao.create(new Photo(2, "bad", null));
			// "photoSolr" is the service name under which failures are logged, as checked below.
			AbstractSolrPopulationService<Photo> service = new AbstractSolrPopulationService<Photo>(2, 10, URL, "photoSolr",
					dao, new ISolrBL<Photo>() {
						@Override
						public void populateSolrTransientAttributes(Photo photo) throws LibraryException {
							// Throwing for the "bad" photo keeps it out of the index, leaves it
							// UNPROCESSED and writes one exception log row.
							if (photo.title.equals("bad"))
								throw new LibraryException("NoColour");
							photo.colour = "red";
						}
					}) {
			};
			context.getAutowireCapableBeanFactory().autowireBean(service);
			service.startService();

			SolrResponseEntity<Photo> indexed = client.getDataForSolrRequest(new SolrRequestEntity(), Photo.class);
			assertEquals(1, indexed.getNumFound());
			assertEquals("red", indexed.getData().get(0).colour);
			assertEquals(ProcessStatus.PROCESSED, dao.findById(1L).getSolrIndexStatus());
			assertEquals(ProcessStatus.UNPROCESSED, dao.findById(2L).getSolrIndexStatus());
			ExceptionLogEntity log = context.getBean(ExceptionLogDAO.class).findAll().get(0);
			assertEquals("photoSolr", log.getServiceName());
			assertEquals("NoColour", log.getExceptionLogString());
		} finally {
			// Closed in finally so the context is shut down even when an assertion fails.
			context.close();
		}
	}
}
