/*
 * Declares one hook on an entity that may throw LibraryException.
 */
package com.lorlevio.libs.bl;

import com.lorlevio.libs.exception.LibraryException;

public interface ISolrBL<T> {

	public void populateSolrTransientAttributes(T entity) throws LibraryException;
}
