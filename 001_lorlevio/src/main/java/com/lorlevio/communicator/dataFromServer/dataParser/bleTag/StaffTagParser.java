/*
 * Consumes staff-tag shipment events and replaces all stored staff tags with the shipment's map of
 * tag id to staff name. The payload is decrypted to JSON and converted to a shipment entity. The
 * table is cleared and one row is created per map entry, all inside one transaction. Success
 * publishes the shipment id for DataAcknowledger; failure marks the transaction rollback-only.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.bleTag;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.StaffTagDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag.StaffTagForPhysicalSensor;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.StaffTagShipmentEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.StaffTagEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorHelper.SensorHelperFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class StaffTagParser implements Consumer<Event<ShipmentDataEntity>> {
	private static final Logger LOG = LoggerFactory.getLogger(StaffTagParser.class);
	@Autowired
	private StaffTagDAO staffTagDAO;
	@Autowired
	private EventBus eventBus;
	@Autowired
	private SensorHelperFactory sensorHelperFactory;

	@Override
	@Transactional
	public void accept(Event<ShipmentDataEntity> staffTagShipmentData) {
		ShipmentDataEntity shipmentDataEntity = staffTagShipmentData.getData();
		LOG.debug( "shipmentDataId={}", shipmentDataEntity.getShipmentDataId());
		try {
			String staffInfoJSON = DuFileUtils.getDecryptedString( shipmentDataEntity.getShipmentData());

			StaffTagShipmentEntity staffTagShipmentEntity = JsonConverter.fromJson( staffInfoJSON, StaffTagShipmentEntity.class);
			LOG.debug( "{}", staffTagShipmentEntity);
			
			StaffTagForPhysicalSensor staffTagForPhysicalSensor = new StaffTagForPhysicalSensor();
			staffTagForPhysicalSensor.setTagIdStaffNameMap( staffTagShipmentEntity.getTagIdStaffNameMap());
			
			// Clearing first makes the shipment the complete new set. Stored tags T1 and T2 with a
			// shipment of T2 and T3 leave exactly T2 and T3. An empty map clears the table.
			staffTagDAO.deleteAll();
			Map<String, String> tagIdStaffNameMap = staffTagShipmentEntity.getTagIdStaffNameMap();
			// A null map throws here, and the catch block turns that into a rollback of the clear.
			Set<Entry<String, String>> tagIdStaffNameSet = tagIdStaffNameMap.entrySet();
			Iterator<Entry<String, String>> itr = tagIdStaffNameSet.iterator();
			while( itr.hasNext()) {
				Entry<String, String> tagIdStaffName = itr.next();
				StaffTagEntity staffTagEntity = new StaffTagEntity();
				// The key is the tag id and the value the staff name, both copied as-is with no
				// check for null or blank values.
				staffTagEntity.setTagId( tagIdStaffName.getKey());
				staffTagEntity.setStaffName( tagIdStaffName.getValue());

				staffTagDAO.create( staffTagEntity);
			}

			// Published only after all rows were created, keyed by DataAcknowledger's canonical
			// class name.
			eventBus.notify( DataAcknowledger.class.getCanonicalName(), Event.wrap( shipmentDataEntity.getShipmentDataId()));
		} catch ( Exception e) {
			// Logged and swallowed; the shipment stays unacknowledged and the deletes and
			// creates above are rolled back.
			LOG.error( "", e);
			// Required because the exception does not leave the method; without it the
			// transactional proxy would commit the cleared table.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
	}
}
