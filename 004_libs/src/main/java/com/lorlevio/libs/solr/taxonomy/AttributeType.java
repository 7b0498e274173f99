/*
 * Named data types that a taxonomy attribute's values can take.
 */
package com.lorlevio.libs.solr.taxonomy;

public enum AttributeType {
	Text, Integer, Float, Double, Char, Date;
}
