// Stands in for the back-end servers (DM, CDN, AM, SRFR, DAM, log upload server, third-party URLs):
// one web app that speaks the XStream XML of the program's RestTemplate and hosts 005's LogUploaderController.
package com.lorlevio.backend;

import com.lorlevio.duMediaEntities.entity.CatalogPreferences;
import com.lorlevio.duMediaEntities.entity.ContentMetadata;
import com.lorlevio.duMediaEntities.entity.LinkedMediaMetadata;
import com.lorlevio.duMediaEntities.transientEntity.DuMediaResponse;
import com.lorlevio.libs.solr.transiententity.SolrFacet;
import com.lorlevio.libs.solr.transiententity.SolrRequestEntity;
import com.lorlevio.libs.solr.transiententity.SolrResponseEntity;
import com.lorlevio.logUpload.server.LogUploaderHelper;
import com.lorlevio.logUpload.server.controller.LogUploaderController;
import com.lorlevio.srfrEntities.entities.KnownPersonEntity;
import com.lorlevio.srfrEntities.entities.MediaForKnownPersonEntity;
import com.lorlevio.srfrEntities.transients.DetectedFaceEntity;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;
import com.lorlevio.srfrEntities.transients.SRFRResponse;
import com.lorlevio.srfrEntities.transients.StringListWrapperEntity;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.MarshallingHttpMessageConverter;
import org.springframework.oxm.xstream.XStreamMarshaller;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * KnownPersonEntity is mapped by JPA to a table and a sequence. This stub turns off the DataSource
 * and Hibernate JPA auto-configuration, so no database is set up and those mappings are not used.
 */
@SpringBootApplication(exclude = { DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class })
@Import(LogUploaderController.class)
public class BackendApplication extends WebMvcConfigurerAdapter {

	public static void main(String[] args) {
		SpringApplication.run(BackendApplication.class, args);
	}

	/**
	 * XStream XML after Boot's converters, so String bodies and replies (log upload, third-party
	 * URLs) stay plain text.
	 */
	@Override
	public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
		XStreamMarshaller marshaller = new XStreamMarshaller() {
			@Override
			protected void customizeXStream(XStream xStream) {
				xStream.allowTypesByWildcard(new String[] { "com.lorlevio.**" });
				xStream.ignoreUnknownElements();
			}
		};
		List<Class<?>> annotated = new ArrayList<>(Arrays.asList(Wire.class.getDeclaredClasses()));
		annotated.addAll(Arrays.asList(DuMediaResponse.class, ContentMetadata.class, CatalogPreferences.class,
				LinkedMediaMetadata.class, SolrRequestEntity.class, SolrResponseEntity.class, SolrFacet.class,
				SRFRResponse.class, FaceCropTransientEntity.class, FRResult.class, StringListWrapperEntity.class,
				DetectedFaceEntity.class, KnownPersonEntity.class, MediaForKnownPersonEntity.class));
		marshaller.setAnnotatedClasses(annotated.toArray(new Class<?>[0]));
		marshaller.afterPropertiesSet();
		converters.add(new MarshallingHttpMessageConverter(marshaller));
	}

	/**
	 * The log upload server: 005's helper, configured so that uploaded logs land in
	 * {dataDir}/logs/yyyyMMdd/{deviceId}/.
	 */
	@Bean
	public LogUploaderHelper logUploaderHelper(@Value("${backend.dataDir}") String dataDir) throws IOException {
		File xml = new File(dataDir, "logUploaderServer.xml").getAbsoluteFile();
		xml.getParentFile().mkdirs();
		String config = "<logUploaderServer><uploadBaseDir>" + new File(xml.getParentFile(), "logs").getPath()
				+ "/</uploadBaseDir><dirDelimiter>_</dirDelimiter><maxHistoryInDays>3</maxHistoryInDays></logUploaderServer>";
		Files.write(xml.toPath(), config.getBytes(StandardCharsets.UTF_8));
		LogUploaderHelper logUploaderHelper = new LogUploaderHelper();
		logUploaderHelper.setLogUploaderServerConfigXML(xml.getPath());
		return logUploaderHelper;
	}
}
