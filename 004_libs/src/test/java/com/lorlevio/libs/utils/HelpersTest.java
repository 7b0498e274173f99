/*
 * Checks PropertyGuard.checkNotBlank and the message LibraryException builds from a code and its
 * parameters, DuTaxonomyUtils.getHierarchicalValList on a two-entry map and on an empty one, and
 * the pattern of the keys UniqueKeyGenerator.getUniqueKey returns.
 */
package com.lorlevio.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevio.libs.exception.LibraryException;
import com.lorlevio.libs.exception.LibraryExceptionCodes;
import com.lorlevio.libs.exception.PropertyGuard;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * PropertyGuard, DuTaxonomyUtils and UniqueKeyGenerator.
 */
public class HelpersTest {

	@Test
	public void blankPropertyIsRefused() throws LibraryException {
		// Only null and "" are blank to the guard; whitespace passes.
		PropertyGuard.checkNotBlank(" ", "zone", LibraryExceptionCodes.propertyBlank, null);
		try {
			// The parameter array fills the message, giving "The property zone must not be blank".
			PropertyGuard.checkNotBlank("", "zone", LibraryExceptionCodes.propertyBlank, new Object[] { "zone" });
			fail();
		} catch (LibraryException e) {
			assertEquals("The property zone must not be blank", e.getMessage());
		}
		// a parameter's '$' and '\\' are plain text
		assertEquals("The property a$1\\b must not be blank", new LibraryException(LibraryExceptionCodes.propertyBlank, "a$1\\b").getMessage());
	}

	@Test
	public void taxonomyPaths() {
		// A LinkedHashMap keeps insertion order, so the list order is fixed: each entry gives
		// "0/key" followed by "1/key/value".
		Map<String, String> taxonomy = new LinkedHashMap<String, String>();
		taxonomy.put("color", "red");
		taxonomy.put("size", "big");
		assertEquals(Arrays.asList("0/color", "1/color/red", "0/size", "1/size/big"),
				DuTaxonomyUtils.getHierarchicalValList(taxonomy));
		// An empty map gives null, not an empty list.
		assertNull(DuTaxonomyUtils.getHierarchicalValList(Collections.<String, String> emptyMap()));
	}

	@Test
	public void uniqueKeyHasEightKeyCharacters() {
		String key = UniqueKeyGenerator.getUniqueKey();
		// Eight characters: four from the fixed letter set, one digit or capital, two more from
		// the letter set, then one digit or capital.
		assertTrue(key, key.matches("[UNFHDVOGLPWCZMQKAXRJBYSEIT]{4}[0-9A-Z][UNFHDVOGLPWCZMQKAXRJBYSEIT]{2}[0-9A-Z]"));
	}
}
