/*
 * Request states: RequestDAO selects TO_BE_RUN rows and skips SUSPENDED ones.
 */
package com.lorlevio.libs.request.constants;

public enum RequestStatus {
    TO_BE_RUN, RUNNING, SUSPENDED;
}
