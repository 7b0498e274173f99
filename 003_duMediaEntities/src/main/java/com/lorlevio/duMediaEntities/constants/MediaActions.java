/*
 * Names actions on media, catalogs, catalog access, taxonomy attributes, TLV groups and pano
 * groups, from ingesting and locking to publishing and scheduling. The constants carry no fields
 * or methods, so only their names and order tell them apart.
 */
package com.lorlevio.duMediaEntities.constants;

public enum MediaActions
{
	IngestMedia,
	EditDisplayName,
	EditSearchTags,
	EditLanguage,
	EditDrmMetadata,
	AnnotateMedia,
	LockMedia,
	UnLockMedia,
	UploadVttFile,
	IngestLinkedMedia,//Direct ingestion of linked media
	DeleteContent,
	PublishToCatalogs,
	PublishToUsers,
	ScheduleClipCreation,
	ScheduleTLVCreation,
	SchedulePanoCreation,
	ScheduleMediaDownload,
	CreateCatalog,
	EditCatalog,
	ActivateCatalog,
	DeActivateCatalog,
	DeleteCatalog,
	CreateTLVGroup,
	EditTLVGroupName,
	AddImagesToTLVGroup,
	ReorderTLVImages,
	RemoveMediaFromTLVGroup,
	DeleteTLVGroup,
	CreatePanoGroup,
	EditPanoGroupName,
	AddMediaToPanoGroup,
	ReorderPanoMedia,
	RemoveMediaFromPanoGroup,
	DeletePanoGroup,
	CreateCatalogAccess,
	DropCatalogAccess,
	UpdateContentTaxoAttr,
	DeleteContentTaxoAttr
}
