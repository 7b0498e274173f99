/*
 * Consumes visitor-exit shipment events and removes the matching visitor-entry record. The payload
 * is decrypted and converted to an exit entity. Only its tag id is used, to build a
 * VisitorEntryEntity that is passed to the DAO's delete. On success the shipment id is published
 * for DataAcknowledger; exceptions are only logged, so a failed exit is not acknowledged by this
 * call.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.bleTag;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.VisitorEntryDAO;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.VisitorExitShipmentEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.VisitorEntryEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class VisitorExitParser implements Consumer<Event<ShipmentDataEntity>> {
	private static final Logger LOG = LoggerFactory.getLogger(VisitorExitParser.class);
	@Autowired
	private VisitorEntryDAO visitorEntryDAO;
	@Autowired
	private EventBus eventBus;

	@Override
	public void accept(Event<ShipmentDataEntity> visitorInfo) {
		ShipmentDataEntity shipmentDataEntity = visitorInfo.getData();
		LOG.debug( "shipmentDataId={}", shipmentDataEntity.getShipmentDataId());
		try {
			String visitorExitJSON = DuFileUtils.getDecryptedString( shipmentDataEntity.getShipmentData());

			VisitorExitShipmentEntity visitorExitShipmentEntity = JsonConverter.fromJson( visitorExitJSON, VisitorExitShipmentEntity.class);
			LOG.debug( "{}", visitorExitShipmentEntity);

			VisitorEntryEntity visitorEntryEntity = getVisitorEntryEntity( visitorExitShipmentEntity);
			// The entity given to delete carries only the tag id, with every other field unset, so
			// the removal relies on the tag id identifying the stored entry.
			visitorEntryDAO.delete( visitorEntryEntity);
			
			eventBus.notify( DataAcknowledger.class.getCanonicalName(), Event.wrap( shipmentDataEntity.getShipmentDataId()));
		} catch ( Exception e) {
			LOG.error( "", e);
		}
	}

	/**
	 * Builds a bare entity holding the tag id alone, shaped for a delete by key.
	 */
	private VisitorEntryEntity getVisitorEntryEntity(VisitorExitShipmentEntity visitorExitShipmentEntity) {
		VisitorEntryEntity visitorEntryEntity = new VisitorEntryEntity();
		visitorEntryEntity.setTagId(visitorExitShipmentEntity.getTagId());
		return visitorEntryEntity;
	}
}
