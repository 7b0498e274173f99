// Example: a caller of PersonClient registers a person with the face recognition (SRFR) server, adds a
// media (an image of the person) and asks for the person's FR file. Run against the stand-in (bin/backend.sh):
// mvn -q -pl 006_srFRClient test-compile exec:java -Dexec.classpathScope=test -Dstart-class=com.lorlevio.srFRClient.example.SrfrExample
// (-Dexec.args="URL NAME MEDIAID" for another server, person or media).
package com.lorlevio.srFRClient.example;

import com.lorlevio.srFRClient.PersonClient;
import com.lorlevio.srfrEntities.entities.KnownPersonEntity;
import com.lorlevio.srfrEntities.entities.MediaForKnownPersonEntity;
import com.lorlevio.srfrEntities.transients.DetectedFaceEntity;
import com.lorlevio.srfrEntities.transients.FRResult;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;
import com.lorlevio.srfrEntities.transients.SRFRResponse;
import com.lorlevio.srfrEntities.transients.StringListWrapperEntity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.xml.MarshallingHttpMessageConverter;
import org.springframework.oxm.xstream.XStreamMarshaller;
import org.springframework.web.client.RestTemplate;

public class SrfrExample {

	/** The RestTemplate of the program's spring-infrastructure.xml: String, form and XStream XML converters. */
	@Bean
	public RestTemplate restTemplate() {
		XStreamMarshaller marshaller = new XStreamMarshaller();
		marshaller.setAutodetectAnnotations(true);
		marshaller.setAnnotatedClasses(SRFRResponse.class, FaceCropTransientEntity.class, DetectedFaceEntity.class,
				StringListWrapperEntity.class, FRResult.class, KnownPersonEntity.class, MediaForKnownPersonEntity.class);
		marshaller.getXStream().allowTypesByWildcard(new String[] { "com.lorlevio.**" });
		return new RestTemplate(Arrays.asList(new StringHttpMessageConverter(StandardCharsets.UTF_8),
				new FormHttpMessageConverter(), new MarshallingHttpMessageConverter(marshaller)));
	}

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:8090";
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SrfrExample.class, PersonClient.class)) {
			PersonClient persons = context.getBean(PersonClient.class);
			KnownPersonEntity person = new KnownPersonEntity();
			person.setPersonName(args.length > 1 ? args[1] : "Example Person");
			int personId = persons.createNewPerson(url, null, person);
			persons.addMediaForPerson(url, null, personId, args.length > 2 ? Integer.parseInt(args[2]) : 1);
			persons.populateFRFileCreationQueue(url, null, personId);
			System.out.println("person " + persons.getPersonByPersonId(url, null, personId) + " with media "
					+ persons.getMediaForPerson(url, null, personId));
		}
	}
}
