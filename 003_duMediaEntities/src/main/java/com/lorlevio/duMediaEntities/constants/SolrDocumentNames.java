/*
 * Four lowercase document names, each spelled exactly as name() returns it.
 */
package com.lorlevio.duMediaEntities.constants;

public enum SolrDocumentNames 
{
	contentmetadata,
	catalogpreferences,
	tlvgroup,
	panogroup
}
