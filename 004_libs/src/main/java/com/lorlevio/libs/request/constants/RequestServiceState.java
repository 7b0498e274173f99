/*
 * Two run states, running or stopped, for a request service.
 */
package com.lorlevio.libs.request.constants;

public enum RequestServiceState {
    RUNNING, STOPPED;
}
