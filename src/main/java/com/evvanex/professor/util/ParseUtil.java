package com.evvanex.professor.util;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Field readers for the server's JSON: a missing or bad field gives null or 0, never an exception. */
public class ParseUtil {

	/**
	 * Tried in order, and the first match wins. parse ignores trailing text, so a time-bearing
	 * value would match yyyy-MM-dd and lose its time if that came first.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss",
			"yyyyMMddHHmm", "yyyy.MM.dd HH:mm:ss", "yyyy-MM-dd" };

	/** The value as a string with basic HTML entities decoded; null when missing or JSON null. */
	public static String getUnescapedString(String key, JSONObject o) {
		// isNull is true for both a missing key and JSON null.
		if (o.isNull(key))
			return null;
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;", not "<".
		return o.optString(key).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** A number or numeric string; 0 when missing or not numeric. */
	public static int getInt(String key, JSONObject o) {
		return o.optInt(key);
	}

	/** A date in one of DATE_FORMATS or epoch milliseconds, in the default time zone; null when missing or bad. */
	public static Date getDate(String key, JSONObject o) {
		// A missing key gives "", which no format matches, so the result is null.
		String value = o.optString(key).trim();
		// Exactly 13 digits means epoch milliseconds. A 14-digit yyyyMMddHHmmss value skips this
		// branch.
		if (value.matches("\\d{13}"))
			return new Date(Long.parseLong(value));
		for (String format : DATE_FORMATS) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				dateFormat.setLenient(false);
				return dateFormat.parse(value);
			} catch (ParseException e) {
			}
		}
		return null;
	}
}
