/*
 * Concrete factory for the platform WebView; createWebView does not look at the core type and
 * always returns a SystemWebView. SystemWebView places the WebView inside a FrameLayout, which the
 * activity shows. It adds the WebView's own pause, resume and destroy to the plugin forwarding of
 * the base class.
 */
package com.zenvivel.hgame.sdk.browser.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * Builds the game view on the system WebView.
 */
public class HGameWebViewFactory extends HGameBaseFactory {

	public HGameWebViewFactory(Activity activity) {
		super(activity);
	}

	@Override
	public HGameWebView createWebView(HGameCoreType type) {
		return new SystemWebView(mActivity);
	}

	private static class SystemWebView extends HGameWebView {
		private final FrameLayout mContainer;
		private final WebView mWebView;

		SystemWebView(Activity activity) {
			mContainer = new FrameLayout(activity);
			mWebView = new WebView(activity);
			// Script and DOM storage are both off by default in WebView; without script, the page
			// could not call the AppExt bridge.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			// A plain WebViewClient keeps link navigation inside this view rather than handing it
			// to another app.
			mWebView.setWebViewClient(new WebViewClient());
			mContainer.addView(mWebView);
		}

		@Override
		public void loadUrl(String url) {
			mWebView.loadUrl(url);
		}

		@Override
		public FrameLayout getMainContentView() {
			return mContainer;
		}

		@Override
		protected void addJavascriptInterface(Object object, String name) {
			mWebView.addJavascriptInterface(object, name);
		}

		@Override
		public void clearCache(boolean reload) {
			// Passing true deletes the cache files on disk as well as the cache in memory.
			mWebView.clearCache(true);
			if (reload) {
				mWebView.reload();
			}
		}

		@Override
		public void onReload() {
			mWebView.reload();
		}

		@Override
		public void pause() {
			// The WebView pauses before the plugins are told; destroy runs in the reverse order.
			mWebView.onPause();
			super.pause();
		}

		@Override
		public void resume() {
			mWebView.onResume();
			super.resume();
		}

		@Override
		public void destroy() {
			// Plugins get onDestroy while the WebView is still alive, and the WebView is destroyed
			// only after that.
			super.destroy();
			mWebView.destroy();
		}
	}
}
