package org.xwalk.core;

/**
 * Stand-in for the Crosswalk runtime (a renderer, not rebuilt here): decides whether the view
 * loads a URL itself.
 */
public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
		return false;
	}
}
