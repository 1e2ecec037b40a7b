/*
 * Concrete factory for the Crosswalk engine; like the system factory, it does not consult the type
 * argument. The XWalkView is itself the content view. Lifecycle calls reach only the plugins,
 * through the base class.
 */
package com.zenvivel.hgame.sdk.browser.xwalk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import org.xwalk.core.XWalkView;

/**
 * Builds the game view on the Crosswalk view.
 */
public class HGameXWalkWebViewFactory extends HGameBaseFactory {

	public HGameXWalkWebViewFactory(Activity activity) {
		super(activity);
	}

	@Override
	public HGameWebView createWebView(HGameCoreType type) {
		return new XWalkWebView(mActivity);
	}

	private static class XWalkWebView extends HGameWebView {
		private final XWalkView mView;

		XWalkWebView(Activity activity) {
			mView = new XWalkView(activity);
		}

		@Override
		public void loadUrl(String url) {
			// With null content, Crosswalk fetches and loads the URL itself.
			mView.load(url, null);
		}

		@Override
		public FrameLayout getMainContentView() {
			return mView;
		}

		@Override
		protected void addJavascriptInterface(Object object, String name) {
			mView.addJavascriptInterface(object, name);
		}

		@Override
		public void clearCache(boolean reload) {
			mView.clearCache(true);
			if (reload) {
				// After a cache clear, the reload bypasses the cache; a plain onReload uses normal
				// reload rules.
				mView.reload(XWalkView.RELOAD_IGNORE_CACHE);
			}
		}

		@Override
		public void onReload() {
			mView.reload(XWalkView.RELOAD_NORMAL);
		}
	}
}
