/*
 * Test helpers that locate the page's WebView in an activity's view tree and decode the JSON
 * argument of a script the app sent to it.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

/** Finds the WebView that shows an activity's page, and reads what scripts hand it. */
public class PageViews {

	public static WebView findWebView(Activity activity) {
		return findWebView(activity.getWindow().getDecorView());
	}

	/** The JSON that script hands to call as its one single-quoted string, as the page reads it. */
	public static JSONObject argument(String script, String call) throws Exception {
		String prefix = call + "('";
		assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
		// Drops the call prefix and the closing quote and bracket, then removes one backslash
		// before each character, undoing CommonUtils.escapeJsString: for script f('a\'b') and call
		// f, the text a\'b becomes a'b.
		return new JSONObject(script.substring(prefix.length(), script.length() - 2).replaceAll("\\\\(.)", "$1"));
	}

	public static WebView findWebView(View view) {
		// Searches depth-first in child order; the first WebView found wins, and null means there
		// is none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
