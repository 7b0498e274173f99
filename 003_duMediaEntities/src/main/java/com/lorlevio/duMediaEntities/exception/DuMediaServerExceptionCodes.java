/*
 * Gathers the code strings handed to DuMediaServerException as its libraryExceptionCode. Each
 * value is exactly its constant's name, so a code seen as plain text can be matched back to its
 * constant. No code checks or groups them at run time.
 */
package com.lorlevio.duMediaEntities.exception;

public class DuMediaServerExceptionCodes {
    
    /**
     * Codes for rejecting bad page counts and media sizes.
     */
    public static final String INVALID_NUMBER_OF_PAGES = "INVALID_NUMBER_OF_PAGES";
    public static final String INVALID_MEDIA_DIMENSIONS = "INVALID_MEDIA_DIMENSIONS";
    
    /**
     * Codes for lookups that found nothing and for search or fetch calls that failed.
     */
    public static final String CATALOG_NOT_FOUND = "CATALOG_NOT_FOUND";
    public static final String CONTENT_METADATA_NOT_FOUND = "CONTENT_METADATA_NOT_FOUND";
    public static final String SEARCH_CONTENT_FAILURE = "SEARCH_CONTENT_FAILURE";
    public static final String GET_CONTENT_FAILURE = "GET_CONTENT_FAILURE";
    public static final String MEDIA_DOES_NOT_EXIST = "MEDIA_DOES_NOT_EXIST";
    /**
     * General code for a server-side failure that fits no narrower code.
     */
    public static final String DUMEDIA_SERVER_ERROR = "DUMEDIA_SERVER_ERROR";
    public static final String CONTENT_NOT_FOUND = "CONTENT_NOT_FOUND";
    public static final String AHAM_ERROR_RESPONSE = "AHAM_ERROR_RESPONSE";
    public static final String INVALID_SESSION = "INVALID_SESSION";
    public static final String INVALID_USER_IN_SESSION = "INVALID_USER_IN_SESSION";
    /**
     * Codes for failed generation of thumbnails, TLV output and pano output.
     */
    public static final String THUMBNAIL_CREATION_ERROR = "THUMBNAIL_CREATION_ERROR";  
    public static final String TLV_CREATION_ERROR = "TLV_CREATION_ERROR";
    public static final String PANO_CREATION_ERROR = "PANO_CREATION_ERROR";
    /**
     * Code for content already present in the catalog it is being added to.
     */
    public static final String CONTENT_EXIST_IN_CATALOG = "CONTENT_EXIST_IN_CATALOG";
    
    /*TLVGROUP*/
    public static final String TLV_GROUP_IS_NULL = "TLV_GROUP_IS_NULL";
    /**
     * Codes for missing groups or links and for groups that still hold images or media.
     */
    public static final String PANO_GROUP_IS_NULL = "PANO_GROUP_IS_NULL";
    public static final String LINKED_MEDIA_IS_NULL = "LINKED_MEDIA_IS_NULL";
    public static final String IMAGES_EXIST_FOR_TLVGROUP = "IMAGES_EXIST_FOR_TLVGROUP";
    public static final String MEDIA_EXIST_FOR_PANOGROUP = "MEDIA_EXIST_FOR_PANOGROUP";


    
    /*CDN errors*/
    public static final String CDN_SERVER_ERROR = "CDN_SERVER_ERROR";
    /**
     * Codes for malformed remote service addresses.
     */
    public static final String INVALID_AHAM_URL = "INVALID_AHAM_URL";
    public static final String INVALID_CDN_URL = "INVALID_CDN_URL";
    
    /**
     * Codes for chunked upload checks: checksum mismatch, a chunk sent twice, and absent file
     * details.
     */
    public static final String CHECKSUM_NOT_MATCH = "CHECKSUM_NOT_MATCH";
    public static final String CHUNK_ALREADY_UPLOADED = "CHUNK_ALREADY_UPLOADED";
    public static final String FILE_DETAILS_NOT_AVAILABLE = "FILE_DETAILS_NOT_AVAILABLE";
    /**
     * Codes for too few or the wrong number of input files for TLV or pano generation.
     */
    public static final String NO_FILES_TO_GENERATE_TLV ="NO_FILES_TO_GENERATE_TLV";
    public static final String INVALID_NO_OF_FILES_TO_GENERATE_PANO ="INVALID_NO_OF_FILES_TO_GENERATE_PANO";
   
    /**
     * Codes for a repeated upload or device registration and for absent raw TLV or pano input.
     */
    public static final String FILE_ALREADY_UPLOADED = "FILE_ALREADY_UPLOADED";
    public static final String DEVICE_ALREADY_REGISTERED = "DEVICE_ALREADY_REGISTERED";
    public static final String PANO_RAW_IS_NULL = "PANO_RAW_IS_NULL";
    public static final String TLV_RAW_IS_NULL = "TLV_RAW_IS_NULL";
    /**
     * Codes for a locked media item, empty watermark text, absent metadata and an upload still
     * running.
     */
    public static final String MEDIA_IS_LOCKED = "MEDIA_IS_LOCKED";
    public static final String WATERMARK_TEXT_IS_EMPTY = "WATERMARK_TEXT_IS_EMPTY";
    public static final String MEDIATYPE_METADATA_NOT_FOUND = "MEDIATYPE_METADATA_NOT_FOUND";
    public static final String UPLOAD_IN_PROGRESS = "UPLOAD_IN_PROGRESS";
    /**
     * Codes for failures while creating a session id, sending to a remote store or deleting
     * content.
     */
    public static final String SESSION_ID_CREATION_ERROR = "SESSION_ID_CREATION_ERROR";
    public static final String UPLOAD_TO_REMOTE_DAM_ERROR = "UPLOAD_TO_REMOTE_DAM_ERROR";
    public static final String CONTENT_DELETE_FAILED = "CONTENT_DELETE_FAILED";
    
    

}
