/*
 * Robolectric shadow whose getInstance returns a WebIconDatabase in which every method does
 * nothing. Code that opens, queries or clears the icon database can then run in tests.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The icon database a device's WebView provider gives, which Robolectric lacks: it holds no icons. */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

	/**
	 * Each call builds a new empty instance and stores nothing, so an icon request never calls its
	 * listener back.
	 */
	@Implementation
	protected static WebIconDatabase getInstance() {
		return new WebIconDatabase() {
			public void open(String path) {
			}

			public void close() {
			}

			public void removeAllIcons() {
			}

			public void requestIconForPageUrl(String url, IconListener listener) {
			}

			public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
			}

			public void retainIconForPageUrl(String url) {
			}

			public void releaseIconForPageUrl(String url) {
			}
		};
	}
}
