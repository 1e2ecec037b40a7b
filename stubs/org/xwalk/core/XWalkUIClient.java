package org.xwalk.core;

/**
 * Stand-in for the Crosswalk runtime (a renderer, not rebuilt here): the view's UI callbacks, none
 * of which this project overrides.
 */
public class XWalkUIClient {

	public XWalkUIClient(XWalkView view) {
	}
}
