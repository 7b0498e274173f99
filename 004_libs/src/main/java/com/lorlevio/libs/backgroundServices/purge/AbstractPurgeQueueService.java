/*
 * Deletes old items from one queue table on each background run. The subclass supplies the cutoff
 * date, and the queue DAO removes every item whose processed time is at or before it.
 */
package com.lorlevio.libs.backgroundServices.purge;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundService;
import com.lorlevio.libs.dao.AbstractQueueDAO;

import java.util.Date;

public abstract class AbstractPurgeQueueService extends AbstractBackgroundService {

	private AbstractQueueDAO abstractQueueDAO;

	public AbstractPurgeQueueService(AbstractQueueDAO abstractQueueDAO) {
		super(1, 0, null);
		this.abstractQueueDAO = abstractQueueDAO;
	}

	@Override
	protected void submitWorkerThreads() throws Exception {
		abstractQueueDAO.purgeQueueItems(getPurgeDate());
	}

	protected abstract Date getPurgeDate();
}
