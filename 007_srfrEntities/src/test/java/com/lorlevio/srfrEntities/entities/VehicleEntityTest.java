package com.lorlevio.srfrEntities.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.solr.client.solrj.beans.DocumentObjectBinder;
import org.apache.solr.common.SolrInputDocument;
import org.junit.Test;

/**
 * A vehicle becomes a search document as libs' SolrClient.addBean makes it, with or without a
 * category.
 */
public class VehicleEntityTest {

	@Test
	public void vehicleWithoutCategoryIsIndexed() {
		VehicleEntity vehicle = new VehicleEntity();
		vehicle.setVehicleLPNumber("KA01");
		SolrInputDocument document = new DocumentObjectBinder().toSolrInputDocument(vehicle);
		assertEquals("KA01", document.getFieldValue("vehicleLPNumber"));
		assertNull(document.getFieldValue("vehicleCategory"));
	}
}
