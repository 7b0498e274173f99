/*
 * Consumes visitor-entry shipment events, turning each decrypted JSON payload into a single
 * visitor record that is saved or updated through the DAO. The record copies the tag id, visitor
 * id, name, entry time, proposed exit time and target zones from the shipment, and stamps the
 * local receipt time. After a successful save the shipment id is published for DataAcknowledger.
 * Any exception is only logged, leaving the shipment unacknowledged.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.bleTag;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.VisitorEntryDAO;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.VisitorEntryShipmentEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.VisitorEntryEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class VisitorEntryParser implements Consumer<Event<ShipmentDataEntity>> {
	private static final Logger LOG = LoggerFactory.getLogger(VisitorEntryParser.class);
	@Autowired
	private VisitorEntryDAO visitorEntryDAO;
	@Autowired
	private EventBus eventBus;

	@Override
	public void accept(Event<ShipmentDataEntity> visitorInfo) {
		ShipmentDataEntity shipmentDataEntity = visitorInfo.getData();
		LOG.debug( "shipmentDataId={}", shipmentDataEntity.getShipmentDataId());
		try {
			String visitorInfoJSON = DuFileUtils.getDecryptedString( shipmentDataEntity.getShipmentData());

			VisitorEntryShipmentEntity visitorEntryShipmentEntity = JsonConverter.fromJson( visitorInfoJSON, VisitorEntryShipmentEntity.class);
			LOG.debug( "{}", visitorEntryShipmentEntity);
			
			VisitorEntryEntity visitorEntryEntity = getVisitorInfoEntity(visitorEntryShipmentEntity);			
			visitorEntryDAO.saveOrUpdate(visitorEntryEntity);
			
			eventBus.notify( DataAcknowledger.class.getCanonicalName(), Event.wrap( shipmentDataEntity.getShipmentDataId()));
		} catch ( Exception e) {
			LOG.error( "", e);
		}
	}

	/**
	 * Builds a new entity on each call. The receipt time is the moment of parsing on this host,
	 * not a value from the shipment, so reprocessing the same shipment gives it a new receipt
	 * time.
	 */
	private VisitorEntryEntity getVisitorInfoEntity(VisitorEntryShipmentEntity visitorEntryShipmentEntity) {
		VisitorEntryEntity visitorEntryEntity = new VisitorEntryEntity();
		visitorEntryEntity.setTagId(visitorEntryShipmentEntity.getTagId());
		visitorEntryEntity.setVisitorId(visitorEntryShipmentEntity.getVisitorId());
		visitorEntryEntity.setVisitorName(visitorEntryShipmentEntity.getVisitorName());		
		visitorEntryEntity.setEntryTimeIntoCampus(visitorEntryShipmentEntity.getEntryTimeIntoCampus());
		visitorEntryEntity.setProposedExitTime(visitorEntryShipmentEntity.getProposedExitTime());
		visitorEntryEntity.setReceiptTime( new Date());
		visitorEntryEntity.setTargetZones( visitorEntryShipmentEntity.getTargetZones());
		return visitorEntryEntity;
	}
}
