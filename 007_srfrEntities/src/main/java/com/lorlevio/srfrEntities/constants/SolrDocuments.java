/*
 * Two document-kind constants, person and vehicle, named in lowercase as declared.
 */
package com.lorlevio.srfrEntities.constants;

public enum SolrDocuments {
    person,
    vehicle
}
