/*
 * Static helpers that fill in the status and payload of a response entity passed in by the caller.
 * Each one changes that instance and returns it, so the caller can build and return a response in
 * one expression.
 */
package com.lorlevio.libs.utils;

import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;

import java.util.List;

public class DuResponseUtils {

	public static DuResponseEntity createSuccessResponse(DuResponseEntity response) {
		response.setStatus(DuResponseStatus.SUCCESS);
		return response;
	}

	/**
	 * The id is set exactly as passed, so null is stored as null.
	 */
	public static DuResponseEntity createSuccessResponseWithEntityId(DuResponseEntity response, Object entityId) {
		response.setStatus(DuResponseStatus.SUCCESS);
		response.setEntityId(entityId);
		return response;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DuResponseEntity createSuccessResponseWithEntity(DuResponseEntity response, Object entity) {
		response.setStatus(DuResponseStatus.SUCCESS);
		response.setEntity(entity);
		return response;
	}
	@SuppressWarnings("rawtypes")
	public static DuResponseEntity createSuccessResponseWithEntities(DuResponseEntity response, List entities) {
		response.setStatus(DuResponseStatus.SUCCESS);
		response.setEntities(entities);
		return response;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static DuResponseEntity createErrorResponse(DuResponseEntity response, String errorMessage) {
		response.setStatus(DuResponseStatus.ERROR);
		response.setErrorText(errorMessage);
		return response;
	}
}
