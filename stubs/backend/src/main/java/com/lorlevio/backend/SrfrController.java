// Stands in for the SRFR (face recognition) server (srfrUrl): 001's MLClient.logClassRoomEvent and
// 006's FaceClient and PersonClient, answered from the persons, media and face crops it received.
package com.lorlevio.backend;

import com.lorlevio.srfrEntities.constants.MediaType;
import com.lorlevio.srfrEntities.entities.KnownPersonEntity;
import com.lorlevio.srfrEntities.entities.MediaForKnownPersonEntity;
import com.lorlevio.srfrEntities.transients.DetectedFaceEntity;
import com.lorlevio.srfrEntities.transients.FaceCropTransientEntity;
import com.lorlevio.srfrEntities.transients.SRFRResponse;
import com.lorlevio.srfrEntities.transients.StringListWrapperEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SrfrController {

	@Autowired
	private Store store;

	private final Map<Integer, KnownPersonEntity> persons = new ConcurrentHashMap<>();

	private final Map<Integer, List<MediaForKnownPersonEntity>> mediaForPersons = new ConcurrentHashMap<>();

	private final List<FaceCropTransientEntity> faceCrops = new ArrayList<>();

	/** The class-room event as the device sent it (001's AlertEntity, alias "alert"). */
	@PostMapping("/ClassRoom/logClassRoomEvent.action")
	public SRFRResponse logClassRoomEvent(@RequestBody String alertXml) {
		store.add("classRoomEvents", alertXml);
		return Wire.reply(new SRFRResponse(), null);
	}

	@PostMapping("/Face/registerNewFaceCrop.action")
	public synchronized SRFRResponse registerNewFaceCrop(@RequestBody FaceCropTransientEntity faceCrop) {
		store.add("faceCrops", faceCrop);
		faceCrops.add(faceCrop);
		return Wire.reply(new SRFRResponse(), null);
	}

	/**
	 * Event ids of the crops recognised as personId (in their frResultList) on dateString
	 * (yyyy-MM-dd of deviceDate).
	 */
	@PostMapping("/Face/getEventIdsForPersonAndDate.action")
	public synchronized SRFRResponse getEventIdsForPersonAndDate(@RequestParam int personId,
			@RequestParam boolean isKnown, @RequestParam String dateString) {
		List<Object> eventIds = new ArrayList<>();
		for (FaceCropTransientEntity faceCrop : faceCrops) {
			if (personOf(faceCrop) == personId && persons.containsKey(personId) == isKnown && faceCrop.getDeviceDate() != null
					&& dateString.equals(new SimpleDateFormat("yyyy-MM-dd").format(faceCrop.getDeviceDate()))) {
				eventIds.add(faceCrop.getEventId());
			}
		}
		SRFRResponse response = Wire.reply(new SRFRResponse(), null);
		response.setEntities(eventIds);
		return response;
	}

	/** One face per person seen in the crops of the events in stringList_1. */
	@PostMapping("/Face/browseFacesForEventIDList.action")
	public synchronized SRFRResponse browseFacesForEventIDList(@RequestBody StringListWrapperEntity eventIds) {
		Map<Integer, DetectedFaceEntity> faces = new LinkedHashMap<>();
		for (FaceCropTransientEntity faceCrop : faceCrops) {
			if (eventIds.getStringList_1() == null || !eventIds.getStringList_1().contains(faceCrop.getEventId())) {
				continue;
			}
			DetectedFaceEntity face = faces.computeIfAbsent(personOf(faceCrop), personId -> new DetectedFaceEntity());
			face.setPersonId(personOf(faceCrop));
			face.setIsKnown(persons.containsKey(face.getPersonId()));
			face.setPersonName(face.isKnown() ? persons.get(face.getPersonId()).getPersonName() : null);
			face.setBestDetectedFaceMediaId(faceCrop.getMediaId());
			face.setNumberOfDetections(face.getNumberOfDetections() + 1);
			face.setLabel(faceCrop.getSensorLabel());
			face.setLatestDetectionTime(faceCrop.getDeviceTime());
		}
		SRFRResponse response = Wire.reply(new SRFRResponse(), null);
		response.setEntities(new ArrayList<Object>(faces.values()));
		return response;
	}

	/** The person of the crop's first recognition result, 0 when it has none. */
	private int personOf(FaceCropTransientEntity faceCrop) {
		return faceCrop.getFrResultList() == null || faceCrop.getFrResultList().isEmpty() ? 0
				: faceCrop.getFrResultList().get(0).getPersonId();
	}

	@PostMapping("/Person/getPersonByPersonId.action")
	public SRFRResponse getPersonByPersonId(@RequestParam int personId) {
		SRFRResponse response = Wire.reply(new SRFRResponse(), null);
		response.setEntity(persons.get(personId));
		return response;
	}

	@PostMapping("/Person/createNewPerson.action")
	public SRFRResponse createNewPerson(@RequestBody KnownPersonEntity person) {
		person.setKnownPersonId(store.ids.incrementAndGet());
		persons.put(person.getKnownPersonId(), person);
		SRFRResponse response = Wire.reply(new SRFRResponse(), null);
		response.setEntityId(person.getKnownPersonId());
		return response;
	}

	@PostMapping("/Person/editPerson.action")
	public SRFRResponse editPerson(@RequestBody KnownPersonEntity person) {
		if (persons.replace(person.getKnownPersonId(), person) == null) {
			return Wire.reply(new SRFRResponse(), "no person " + person.getKnownPersonId());
		}
		return Wire.reply(new SRFRResponse(), null);
	}

	@PostMapping("/Person/deletePerson.action")
	public SRFRResponse deletePerson(@RequestParam int personId) {
		mediaForPersons.remove(personId);
		return Wire.reply(new SRFRResponse(), persons.remove(personId) == null ? "no person " + personId : null);
	}

	@PostMapping("/Person/addMediaForPerson.action")
	public SRFRResponse addMediaForPerson(@RequestParam int personId, @RequestParam int mediaId) {
		if (!persons.containsKey(personId)) {
			return Wire.reply(new SRFRResponse(), "no person " + personId);
		}
		MediaForKnownPersonEntity media = new MediaForKnownPersonEntity();
		media.setKnownPersonId(personId);
		media.setMediaId(mediaId);
		media.setMediaType(MediaType.Image);
		mediaForPersons.computeIfAbsent(personId, id -> new ArrayList<>()).add(media);
		return Wire.reply(new SRFRResponse(), null);
	}

	@PostMapping("/Person/deleteMediaForPerson.action")
	public SRFRResponse deleteMediaForPerson(@RequestParam int personId, @RequestParam int mediaId) {
		List<MediaForKnownPersonEntity> media = mediaForPersons.getOrDefault(personId, new ArrayList<>());
		return Wire.reply(new SRFRResponse(), media.removeIf(m -> m.getMediaId() == mediaId) ? null : "no media " + mediaId);
	}

	@PostMapping("/Person/getMediaForPerson.action")
	public SRFRResponse getMediaForPerson(@RequestParam int personId) {
		SRFRResponse response = Wire.reply(new SRFRResponse(), null);
		response.setEntities(new ArrayList<Object>(mediaForPersons.getOrDefault(personId, new ArrayList<>())));
		return response;
	}

	@PostMapping("/Person/populateFRFileCreationQueue.action")
	public SRFRResponse populateFRFileCreationQueue(@RequestParam int personId) {
		store.add("frFileCreationQueue", personId);
		return Wire.reply(new SRFRResponse(), null);
	}

	@PostMapping("/Person/populatePullFRFileQueue.action")
	public SRFRResponse populatePullFRFileQueue(@RequestParam int personId) {
		store.add("pullFRFileQueue", personId);
		return Wire.reply(new SRFRResponse(), null);
	}
}
