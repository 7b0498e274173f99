/*
 * Handles a request whose session is no longer valid by passing it to the configured redirect
 * strategy with a fixed destination URL. Both properties are injected through setters and must be
 * set before the first invalid session arrives.
 */
package com.lorlevio.libs.springsecurity;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.session.InvalidSessionStrategy;

public class CustomInvalidSessionStrategy implements InvalidSessionStrategy {

	private String destinationUrl;
	private RedirectStrategy redirectStrategy;

	@Override
	public void onInvalidSessionDetected(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// If no redirect strategy was set, this throws a NullPointerException.
		redirectStrategy.sendRedirect(request, response, destinationUrl);
	}

	public String getDestinationUrl() {
		return destinationUrl;
	}

	public void setDestinationUrl(String destinationUrl) {
		this.destinationUrl = destinationUrl;
	}

	public RedirectStrategy getRedirectStrategy() {
		return redirectStrategy;
	}

	public void setRedirectStrategy(RedirectStrategy redirectStrategy) {
		this.redirectStrategy = redirectStrategy;
	}

}
