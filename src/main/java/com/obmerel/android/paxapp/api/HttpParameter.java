/*
 * Holds a name and a never-null value, and joins arrays of them into a UTF-8 URL-encoded query
 * string.
 */
package com.obmerel.android.paxapp.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One name/value pair of an HTTP request.
 */
public class HttpParameter {

	private final String name;

	private final String value;

	public HttpParameter(String name, String value) {
		this.name = name;
		// A null value becomes empty, so encoding yields "name=" instead of failing.
		this.value = value == null ? "" : value;
	}

	public HttpParameter(String name, int value) {
		this(name, String.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/** name=value&name2=value2, URL-encoded in UTF-8; an empty array gives "". */
	public static String encodeParameters(HttpParameter[] params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < params.length; i++) {
				if (i > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(params[i].name, "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i].value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
