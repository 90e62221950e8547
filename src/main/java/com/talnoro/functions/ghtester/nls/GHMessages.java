/*
 * Looks up localized text by key in one resource bundle loaded at class initialization. A key the
 * bundle lacks comes back between exclamation marks, so "x" gives "!x!".
 */
package com.talnoro.functions.ghtester.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GHMessages {
	private static final String BUNDLE_NAME = "com.talnoro.functions.ghtester.nls.GHMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private GHMessages() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
