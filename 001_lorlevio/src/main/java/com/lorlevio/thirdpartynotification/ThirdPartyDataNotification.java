/*
 * Base for the notification senders: it posts a body with JSON headers through Spring's
 * RestTemplate and turns client failures into OrchestratorException. Subclasses build their own
 * JSON string and hand it to simplePostToServer.
 */
package com.lorlevio.thirdpartynotification;

import com.lorlevio.communicator.exception.OrchestratorException;
import com.lorlevio.communicator.exception.OrchestratorExceptionCodes;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

abstract class ThirdPartyDataNotification {
    private static final Logger LOG = LoggerFactory.getLogger(ThirdPartyDataNotification.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Posts 'obj' on 'url', with uriParams parameters
     * @param url Rest URL to connect to
     * @param obj Object to post
     * @param uriParams URI parameters
     * @param <T> Type of object to post
     * @return Response
     */
    <T> String simplePostToServer(String url, T obj, Object... uriParams) throws Exception {

        LOG.info("Making a Post Request to ML Server with params: Url={}, obj={}, uriParams={}", url, obj,
                uriParams);


        try {
            // Pairs the body with JSON content-type and accept headers; during exchange, uriParams
            // fill any {placeholders} in url.
            HttpEntity<T> entity = new HttpEntity<>(obj, getHttpHeaders());
            LOG.info("Entity After Headers {}", entity);
            ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.POST, entity, String.class,
                    uriParams);
            // Only 200 and 201 return the body. Any other status that gets here, such as 204, is
            // logged and raised as a plain Exception, which the catches below do not intercept
            // because it is not a RestClientException.
            if (responseEntity.getStatusCode() == HttpStatus.OK || responseEntity.getStatusCode() == HttpStatus.CREATED) {
                return responseEntity.getBody();
            } else {
                LOG.error("Error while posting data {}, response {}", responseEntity.getStatusCode(), responseEntity.getBody());
                throw new Exception("Error while posting data");
            }

        } catch (ResourceAccessException e) {
            LOG.error("Unable to Contact Server. Exception is [{}]", e);
            throw new OrchestratorException(OrchestratorExceptionCodes.UNABLE_TO_CONTACT_REMOTE_SERVER, new Object[]{e.getMostSpecificCause()});
        } catch (RestClientException e) {
            // Any other RestClientException maps to COMMUNICATION_ERROR, again carrying the most
            // specific cause.
            LOG.error("Error while talking to the Server. Exception is [{}]", e.getMessage());
            throw new OrchestratorException(OrchestratorExceptionCodes.COMMUNICATION_ERROR, new Object[]{e.getMostSpecificCause()});
        }
    }


    /**
     * Builds new headers on each call, marking the body as JSON and asking for JSON back.
     */
    private HttpHeaders getHttpHeaders() {
        LOG.debug("Getting Http Headers for RestTemplate exchange");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
        return headers;
    }



}
