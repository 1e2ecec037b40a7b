/*
 * Lets a request model turn its own fields into a URL-encoded form body, with optional extra
 * name-value pairs added after them.
 */
package com.zenvivel.hgame.model;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

/**
 * A request's input, built into the form body that ApiRequest posts.
 */
public interface InputBuilder {

	/**
	 * The form body with no extra pairs; NewGameRequest.Input builds it by passing null.
	 */
	HttpEntity buildEntity() throws UnsupportedEncodingException;

	/** params are appended to the form after the set fields. */
	HttpEntity buildEntity(ArrayList<NameValueObj> params) throws UnsupportedEncodingException;
}
