/*
 * Sends one form POST per callApi on a background AsyncTask and parses a 200 reply with Gson into
 * the caller's class. request returns a one-element array on success and a three-element array
 * {code, message, body} otherwise. onPostExecute tells the two apart by length and calls onSuccess
 * or onFail, which subclasses override. Each call uses its own HTTP client and shuts it down when
 * done.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvivel.hgame.model.InputBuilder;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts an input as a form and reads the JSON reply as T. The request runs off the main thread;
 * onSuccess or onFail is called back on it.
 */
public class ApiRequest<T> {
	private static final String TAG = "ApiRequest";

	/** onFail's code when no HTTP status was had, or the reply was not the expected JSON. */
	public static final int ERROR_REQUEST = -1;

	/**
	 * Kept for subclasses; nothing in this class reads it.
	 */
	protected Context mContext;

	public ApiRequest(Context context) {
		mContext = context;
	}

	public void callApi(final String url, final InputBuilder input, final Class<T> cls) {
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... params) {
				return request(url, input, cls);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object[] result) {
				if (result.length == 1) {
					onSuccess((T) result[0]);
				} else {
					onFail((Integer) result[0], (String) result[1], (String) result[2]);
				}
			}
		}.execute();
	}

	/** {reply} on success, else {code, message, body}. */
	private Object[] request(String url, InputBuilder input, Class<T> cls) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(input.buildEntity());
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "utf-8");
			// Any status but 200, 204 included, goes to onFail with that code, the reason phrase
			// and the body, so a 404 gives onFail(404, its reason phrase, body).
			if (status != HttpStatus.SC_OK) {
				return new Object[] {status, response.getStatusLine().getReasonPhrase(), body};
			}
			T data = new Gson().fromJson(body, cls);
			// Gson returns null for a null or empty body, so a 200 with no content fails with
			// ERROR_REQUEST instead of reaching onSuccess with null.
			if (data == null) {
				return new Object[] {ERROR_REQUEST, "empty reply", body};
			}
			return new Object[] {data};
		} catch (IOException | JsonParseException | IllegalArgumentException e) {
			Log.e(TAG, url, e);
			return new Object[] {ERROR_REQUEST, e.toString(), null};
		} finally {
			// Runs on every path, so the per-call client never outlives its request.
			client.getConnectionManager().shutdown();
		}
	}

	protected void onSuccess(T data) {
	}

	protected void onFail(int errorCode, String errorMsg, String errorData) {
		Log.d(TAG, "fail " + errorCode + ": " + errorMsg);
	}
}
