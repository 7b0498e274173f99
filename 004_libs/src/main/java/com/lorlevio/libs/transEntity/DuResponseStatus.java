/*
 * Outcome flag set on a response entity.
 */
package com.lorlevio.libs.transEntity;

public enum DuResponseStatus {
	SUCCESS, ERROR
}
