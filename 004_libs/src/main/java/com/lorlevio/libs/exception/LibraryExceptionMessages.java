/*
 * Looks up exception message text by code in the config.ExceptionMessages resource bundle, loaded
 * once when the class initialises. Unknown codes and lookup failures return the code itself.
 */
package com.lorlevio.libs.exception;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LibraryExceptionMessages {

	private static String configFile = "config.ExceptionMessages";
	private static ResourceBundle resourceBundle;

	// the resource bundle for the default language
	static {
		resourceBundle = ResourceBundle.getBundle(configFile);
	}

	public static String getValue(String token) {

		try {

			return resourceBundle.getString(token);

		} catch (MissingResourceException mex) {
			return token;
		} catch (Exception ex) {
			return token;
		}
	}

}
