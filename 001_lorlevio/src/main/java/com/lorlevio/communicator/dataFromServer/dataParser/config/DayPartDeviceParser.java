/*
 * Consumes day-part shipments from the event bus. For each one it decrypts and parses the JSON,
 * replaces all stored day-part rows with the new time ranges and device sensitivities,
 * acknowledges the shipment, and reschedules the day-part resolver. When no rows existed before,
 * it also sets the current device sensitivity in ApplicationState straight away. The
 * scheduledResolver field persists across calls, so each new shipment cancels the task left by the
 * previous one. Any exception is logged and ends processing at that step.
 */
package com.lorlevio.communicator.dataFromServer.dataParser.config;

import com.lorlevio.communicator.boot.ApplicationState;
import com.lorlevio.communicator.client.entity.ShipmentDataEntity;
import com.lorlevio.communicator.dao.dataFromServer.config.DayPartDeviceDAO;
import com.lorlevio.communicator.dataFromServer.DataAcknowledger;
import com.lorlevio.communicator.dataFromServer.entity.config.DayPartDeviceShipmentEntity;
import com.lorlevio.communicator.dataFromServer.entity.config.DayPartTransEntity;
import com.lorlevio.communicator.dataPersistent.config.DayPartDeviceEntity;
import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.daypart.DayPartResolver;
import com.lorlevio.orchestrator.daypart.DayPartTrigger;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.bus.EventBus;
import reactor.fn.Consumer;

@Service
public class DayPartDeviceParser implements Consumer<Event<ShipmentDataEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(DayPartDeviceParser.class);

    @Autowired
    private DayPartDeviceDAO dayPartDeviceDAO;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private DayPartResolver dayPartResolver;

    @Autowired
    private ApplicationState applicationState;

    @Autowired
    private ApplicationContext context;

    /**
     * Handle to the resolver task scheduled by the last processed shipment; it is null until the
     * first shipment reaches scheduling.
     */
    private ScheduledFuture<?> scheduledResolver;

    /*
      * Byte array to String and convert to Object  
      * for persisting in DeviceDayPart table
      *  
      */
    @Override
    public void accept(final Event<ShipmentDataEntity> deviceDayPart) {
        ShipmentDataEntity shipmentDataEntity = deviceDayPart.getData();
        LOG.debug("Inside...DayPart Parser...with ShipmentId....12134 {}",
            shipmentDataEntity.getShipmentDataId()
        );
        try {
            String deviceDayPartJSON = DuFileUtils.getDecryptedString(shipmentDataEntity.getShipmentData());
            DayPartDeviceShipmentEntity dayPartDeviceShipmentEntity = JsonConverter.fromJson(
                deviceDayPartJSON, DayPartDeviceShipmentEntity.class
            );
            LOG.info("DayPartDeviceShipmentEntity....parsed...12849 is {}",
                dayPartDeviceShipmentEntity
            );
            LOG.debug("{}", dayPartDeviceShipmentEntity);

            //delete existing entries and insert into DeviceDayPart table
            int numDeleted = dayPartDeviceDAO.deleteDayPartDevice();
            // Each server entry becomes one new row, created after the bulk delete, so a completed
            // loop leaves the table holding exactly this shipment's day parts.
            for (DayPartTransEntity dayPartDeviceFromServerEntity : dayPartDeviceShipmentEntity
                .getDayPartTransEntityList()) {
                DayPartDeviceEntity dayPartDeviceEntity = getDayPartDeviceEntity(dayPartDeviceFromServerEntity);
                LOG.info("Persistent DP entity at Device" +
                        "....resolved as {}",
                    dayPartDeviceEntity
                );
                dayPartDeviceDAO.create(dayPartDeviceEntity);
            }

            // The acknowledgement goes out once the rows are written and before scheduling, so a
            // failure in the scheduling steps below is only logged and the shipment stays
            // acknowledged.
            eventBus.notify(
                DataAcknowledger.class.getCanonicalName(), Event.wrap(
                    shipmentDataEntity.getShipmentDataId()
                )
            );

            // A zero count means the table was empty before this shipment, as on the first
            // delivery, so the sensitivity is resolved now instead of waiting for the trigger; on
            // later shipments, where old rows were deleted, this step is skipped.
            if (numDeleted == 0) {
                applicationState.setCurrentDeviceSensitivity(
                    this.dayPartResolver.resolveCurrentDayPart()
                );
            }

            // Schedule the day part resolver with the day part trigger
            TaskScheduler scheduler = (TaskScheduler) context.getBean(
                "taskScheduler"
            );
            // The scheduler, trigger and resolver are looked up by bean name on every shipment
            // instead of being injected.
            DayPartTrigger trigger = (DayPartTrigger) context.getBean(
                "dayPartTrigger"
            );
            // This local variable shadows the injected field; the bean fetched here is the one
            // that gets scheduled.
            DayPartResolver dayPartResolver = (DayPartResolver) context.getBean(
                "dayPartResolver"
            );
            // This runs for every received shipment; the task scheduled for the shipment before is
            // cancelled, so one task runs with the trigger.
            if (scheduledResolver != null) {
                // Passing false lets a resolver run that is already in progress finish instead of
                // interrupting it.
                scheduledResolver.cancel(false);
            }
            // The trigger supplies each next execution time, so the resolver keeps running until
            // the next shipment cancels it.
            scheduledResolver = scheduler.schedule(dayPartResolver, trigger);

            LOG.debug("Current Application State..48823.change to...{}",
                applicationState.getCurrentDeviceSensitivity()
            );

        } catch (Exception e) {
            LOG.error("", e);
        }
    }

    /**
     * Copies only start time, end time and device sensitivity into a fresh row; other fields keep
     * the entity's defaults.
     */
    private DayPartDeviceEntity getDayPartDeviceEntity(DayPartTransEntity dayPartDeviceFromServerEntity) {
        DayPartDeviceEntity dayPartDeviceEntity = new DayPartDeviceEntity();
        dayPartDeviceEntity.setStartTime(dayPartDeviceFromServerEntity.getStartTime());
        dayPartDeviceEntity.setEndTime(dayPartDeviceFromServerEntity.getEndTime());
        dayPartDeviceEntity.setDeviceSensitivity(dayPartDeviceFromServerEntity.getDeviceSensitivity());
        return dayPartDeviceEntity;
    }

}
