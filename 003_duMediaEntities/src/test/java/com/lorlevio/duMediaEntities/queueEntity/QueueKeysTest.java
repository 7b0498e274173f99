package com.lorlevio.duMediaEntities.queueEntity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlevio.duMediaEntities.constants.MediaSubType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The queues' composite keys: a key built anew for a queued media id and subtype finds that row's
 * key, as the persistence context looks keys up.
 */
public class QueueKeysTest {

	@Test
	public void keysOfTheSameMediaAndSubtypeAreOne() {
		Set<Object> queued = new HashSet<>();
		queued.add(color(7, MediaSubType.TLV));
		queued.add(deletion(7, MediaSubType.TLV));
		assertTrue(queued.contains(color(7, MediaSubType.TLV)));
		assertTrue(queued.contains(deletion(7, MediaSubType.TLV)));
		assertFalse(queued.contains(color(7, MediaSubType.Pano)));
		assertFalse(queued.contains(deletion(8, MediaSubType.TLV)));
	}

	private static ColorDetectionQueCK color(int mediaId, MediaSubType subType) {
		ColorDetectionQueCK key = new ColorDetectionQueCK();
		key.setMediaId(mediaId);
		key.setMediaSubType(subType);
		return key;
	}

	private static ContentDeletionQueCK deletion(int mediaId, MediaSubType subType) {
		ContentDeletionQueCK key = new ContentDeletionQueCK();
		key.setMediaId(mediaId);
		key.setMediaSubType(subType);
		return key;
	}
}
