/*
 * Two catalog states; CatalogPreferences stores them by name and parses them back with valueOf.
 */
package com.lorlevio.duMediaEntities.constants;

public enum CatalogStatus 
{
	Active, InActive
}
