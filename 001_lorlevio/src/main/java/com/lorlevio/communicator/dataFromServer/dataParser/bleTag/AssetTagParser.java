/*
 * Consumes asset-tag shipment events from the Reactor event bus and replaces every stored asset
 * tag with the shipment's contents. The payload is decrypted to JSON and converted to a shipment
 * entity. All existing rows are deleted, then each tag-id entry of the shipment's map becomes one
 * persisted row. On success the shipment id is published to the DataAcknowledger topic; on any
 * exception the transaction is marked for rollback and nothing is acknowledged.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.bleTag;

import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.bleTag.AssetTagDAO;
import com.lorlevio.communicator.dataForPhysicalSensor.entity.bleTag.AssetTagForPhysicalSensor;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.AssetInfoEntity;
import com.lorlevio.communicator.dataFromServer.entity.bleTag.AssetTagShipmentEntity;
import com.lorlevio.communicator.dataPersistent.bleTag.AssetTagEntity;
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
public class AssetTagParser implements Consumer<Event<ShipmentDataEntity>> {
	private static final Logger LOG = LoggerFactory.getLogger(AssetTagParser.class);
	@Autowired
	private AssetTagDAO assetTagDAO;
	@Autowired
	private EventBus eventBus;
	@Autowired
	private SensorHelperFactory sensorHelperFactory;

	@Override
	@Transactional
	public void accept(Event<ShipmentDataEntity> assetTagShipmentData) {
		ShipmentDataEntity shipmentDataEntity = assetTagShipmentData.getData();
		LOG.debug( "shipmentDataId={}", shipmentDataEntity.getShipmentDataId());
		try {
			String assetInfoJSON = DuFileUtils.getDecryptedString( shipmentDataEntity.getShipmentData());

			AssetTagShipmentEntity assetTagShipmentEntity = JsonConverter.fromJson( assetInfoJSON, AssetTagShipmentEntity.class);
			LOG.debug( "{}", assetTagShipmentEntity);
			
			AssetTagForPhysicalSensor assetTagForPhysicalSensor = new AssetTagForPhysicalSensor();
			assetTagForPhysicalSensor.setTagIdAssetInfoMap( assetTagShipmentEntity.getTagIdAssetInfoMap());
			
			// The shipment replaces the stored tags rather than merging with them. With stored
			// tags A and B and a shipment holding B and C, the table ends with only B and C. An
			// empty map leaves the table empty.
			assetTagDAO.deleteAll();
			Map<String, AssetInfoEntity> tagIdAssetInfoMap = assetTagShipmentEntity.getTagIdAssetInfoMap();
			// A null map throws here and ends in the catch block, which undoes the deleteAll
			// above.
			Set<Entry<String, AssetInfoEntity>> tagIdAssetInfoSet = tagIdAssetInfoMap.entrySet();
			Iterator<Entry<String, AssetInfoEntity>> itr = tagIdAssetInfoSet.iterator();
			while( itr.hasNext()) {
				Entry<String, AssetInfoEntity> tagIdAssetInfo = itr.next();
				AssetTagEntity assetTagEntity = new AssetTagEntity();
				// The map key is the tag id, so each tag id yields at most one row per shipment.
				assetTagEntity.setTagId( tagIdAssetInfo.getKey());
				
				AssetInfoEntity assetInfoEntity = tagIdAssetInfo.getValue();
				assetTagEntity.setAssetName( assetInfoEntity.getAssetName());
				assetTagEntity.setAssetLocationDescription( assetInfoEntity.getAssetLocationDescription());
				
				assetTagDAO.create( assetTagEntity);
			}

			// This is reached only after every row was created. The event carries the shipment id
			// and is keyed by DataAcknowledger's canonical class name.
			eventBus.notify( DataAcknowledger.class.getCanonicalName(), Event.wrap( shipmentDataEntity.getShipmentDataId()));
		} catch ( Exception e) {
			// Errors are logged and swallowed, so a failed shipment goes unacknowledged; the
			// deletes and creates above are rolled back, so the stored tags stay as they were.
			LOG.error( "", e);
			// Needed because the exception is swallowed: with no exception escaping, the
			// @Transactional proxy would otherwise commit the delete and any partial inserts.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
	}
}
