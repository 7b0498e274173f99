/*
 * Empty Spring component that declares no fields or methods and holds no state.
 */
package com.lorlevio.eventlog;

import org.springframework.stereotype.Component;

@Component
public class EventLog {
}
