/*
 * Expands a key-to-value map into two-level path strings.
 */
package com.lorlevio.libs.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuTaxonomyUtils {

	 private static final Logger log =
	 LoggerFactory.getLogger(DuTaxonomyUtils.class);

	public static List<String> getHierarchicalValList(Map<String, String> stringMap) {
		// Null or empty input gives null rather than an empty list.
		if (stringMap == null || stringMap.isEmpty()) {
			return null;
		}
		// Two strings per entry, so the list is sized for them up front; for example, key Color
		// with value Red gives "0/Color" and then "1/Color/Red".
		List<String> hierarchicalValList = new ArrayList<String>(2 * stringMap.size());
		for (Map.Entry<String, String> entry : stringMap.entrySet()) {
			hierarchicalValList.add("0/" + entry.getKey());
			hierarchicalValList.add("1/" + entry.getKey() + "/" + entry.getValue());
		}
		return hierarchicalValList;
	}
}
