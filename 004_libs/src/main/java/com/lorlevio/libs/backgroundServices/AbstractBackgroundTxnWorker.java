package com.lorlevio.libs.backgroundServices;

import com.lorlevio.libs.entity.QueueEntity;

/**
 * Implementations process one QueueEntity and may throw. BackgroundServiceWorker catches the
 * exception, logs it and schedules a retry on the entity.
 */
public abstract class AbstractBackgroundTxnWorker {

    /**
     * Description: Method to processQueueItem. This method begins the
     * transaction and assumes that the Callable class calling this method will
     * handle the Error from this method call.
     * 
     * @throws Exception
     * 
     * @return QueueItemEntity
     * 
     **/
    protected abstract <T extends QueueEntity> T processQueueItem(T item)
            throws Exception;
    // throws any exception that needs to be sent back to the caller.
}
