package org.xwalk.core;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Stand-in for the Crosswalk runtime's view (a renderer, not rebuilt here): it shows pages through
 * the platform WebView that it holds as its only child.
 */
public class XWalkView extends FrameLayout {

	public static final int RELOAD_NORMAL = 0;
	public static final int RELOAD_IGNORE_CACHE = 1;

	private static final String JAVASCRIPT = "javascript:";

	private final WebView mWebView;

	public XWalkView(Context context) {
		super(context);
		mWebView = new WebView(context);
		mWebView.getSettings().setJavaScriptEnabled(true);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads url, or shows content with url as its base when content is given. A javascript: URL
	 * runs in the current page.
	 */
	public void load(String url, String content) {
		if (content != null) {
			mWebView.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
		} else if (url.startsWith(JAVASCRIPT)) {
			mWebView.evaluateJavascript(url.substring(JAVASCRIPT.length()), null);
		} else {
			mWebView.loadUrl(url);
		}
	}

	public void reload(int mode) {
		mWebView.getSettings().setCacheMode(mode == RELOAD_IGNORE_CACHE
				? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
		mWebView.reload();
	}

	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public void clearCache(boolean includeDiskFiles) {
		mWebView.clearCache(includeDiskFiles);
	}

	public void setResourceClient(final XWalkResourceClient client) {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return client.shouldOverrideUrlLoading(XWalkView.this, url);
			}
		});
	}

	public void setUIClient(XWalkUIClient client) {
	}
}
