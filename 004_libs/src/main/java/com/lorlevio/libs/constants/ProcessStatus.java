/*
 * Work states; the queue read in AbstractQueueDAO selects only UNPROCESSED.
 */
package com.lorlevio.libs.constants;

public enum ProcessStatus {

	UNPROCESSED, PROCESSED, NOT_APPLICABLE, FAILED, IN_PROGRESS

}
