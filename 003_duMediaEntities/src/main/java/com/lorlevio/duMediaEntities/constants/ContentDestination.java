package com.lorlevio.duMediaEntities.constants;

/**
 * Stored by name on CatalogPreferences, so constants must not be renamed.
 */
public enum ContentDestination 
{
	Local,//Upload on local ftp and filesystem
	Remote,//Upload on only remote repo
	LocalRemote,//Upload on remote as well as local
}
