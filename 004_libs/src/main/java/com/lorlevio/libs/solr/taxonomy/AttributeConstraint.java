/*
 * Named kinds of constraint that a taxonomy attribute can carry.
 */
package com.lorlevio.libs.solr.taxonomy;

public enum AttributeConstraint {
	VAL, LOV, RANGE, NA;
}
