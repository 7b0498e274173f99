/*
 * Implements the redirect contract as a server-side forward to the given path, so the browser's
 * URL does not change and the request and response objects are reused.
 */
package com.lorlevio.libs.springsecurity;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.RedirectStrategy;

public class CustomRedirectStrategy implements RedirectStrategy {

	public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String redirectUrl)
			throws IOException {
		RequestDispatcher rd = request.getRequestDispatcher(redirectUrl);

		try {
			rd.forward(request, response);
		} catch (ServletException e) {
			// The interface allows only IOException, so a servlet failure is wrapped with its
			// cause kept.
			throw new IOException(e);
		}
	}

}
