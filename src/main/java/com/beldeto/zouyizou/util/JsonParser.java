package com.beldeto.zouyizou.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads iFlytek dictation (IAT) results.
 */
public class JsonParser {

	/**
	 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"text"}]}]} → the first candidate word of each ws entry,
	 * joined; "" when the text is not such a result.
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
