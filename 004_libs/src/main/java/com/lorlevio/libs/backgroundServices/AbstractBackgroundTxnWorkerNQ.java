package com.lorlevio.libs.backgroundServices;

/**
 * Like AbstractBackgroundTxnWorker but for any item type. BackgroundServiceWorkerNQ only logs a
 * thrown exception and never retries.
 */
public abstract class AbstractBackgroundTxnWorkerNQ {

    /**
     * Description: Method to processQueueItem. This method begins the
     * transaction and assumes that the Callable class calling this method will
     * handle the Error from this method call.
     * 
     * @throws Exception
     * 
     * @return processed item
     * 
     **/
    protected abstract <T> T processQueueItem(T item) throws Exception;
    // throws any exception that needs to be sent back to the caller.
}
