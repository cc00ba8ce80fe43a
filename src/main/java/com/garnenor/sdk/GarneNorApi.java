package com.garnenor.sdk;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the race backend (events, rankings, achievements). Every call is an HTTP POST of a
 * JSON object to the address in the garnenor_url setting plus the call's path; the body always
 * carries FacebookId (the signed-in user, "" when none) and DeviceId. Event list and ranking
 * replies are {"data": text}, the text being the JSON reply encrypted with DESedeCrypto and
 * encryptionKey/encryptionIv; the other replies are plain JSON arrays. Requests are tagged with
 * the context passed in.
 */
public class GarneNorApi {

	private static final String TAG = "GarneNorApi";

	/** DESede key and iv of the "data" replies; set once from the settings by the first call. */
	public static String encryptionKey;
	public static String encryptionIv;

	private static String serverUrl;

	/**
	 * Fills the three settings only while serverUrl is null, so the key and iv are read on the
	 * first call and kept for the life of the process. Any call therefore sets encryptionKey and
	 * encryptionIv before its reply can be decrypted.
	 */
	private static void loadSettings(Context context) {
		if (serverUrl == null) {
			serverUrl = context.getString(R.string.garnenor_url);
			encryptionKey = context.getString(R.string.garnenor_key);
			encryptionIv = context.getString(R.string.garnenor_iv);
		}
	}

	/**
	 * The base body of every call. FacebookId is "" when there is no signed-in user or the user
	 * has no id. A put that throws is only printed, so the body may lack a field.
	 */
	private static JSONObject body(Context context) {
		loadSettings(context);
		JSONObject body = new JSONObject();
		try {
			body.put("FacebookId", AppState.userInfo != null && AppState.userInfo.getFacebookId() != null
					? AppState.userInfo.getFacebookId() : "");
			body.put("DeviceId", AppState.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * With caching off, every POST reaches the server. The context is the tag, so cancelling the
	 * queue by that context drops a screen's pending calls.
	 */
	private static void send(RequestQueue queue, Context context, Request<?> request) {
		request.setShouldCache(false);
		request.setTag(context);
		queue.add(request);
	}

	/** Events by group, with the user's own ranking in each: {"data": enc(DuaTopGarneNor)}. */
	public void getEventList(RequestQueue queue, Context context, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		JSONObject body = body(context);
		// The path is appended without a separator, so garnenor_url must end with "/".
		send(queue, context, new JsonObjectRequest(Request.Method.POST, serverUrl + "events", body, listener,
				errorListener));
	}

	/**
	 * Ranking of one event: {"data": enc({"Html": ...})}, or enc({"ListRanking": [...]}) for an
	 * event of rule type 1. Errors are logged, then passed to errorListener.
	 */
	public void getEventRanking(int eventId, RequestQueue queue, Context context,
			Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
		JSONObject body = body(context);
		try {
			body.put("EventId", eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(queue, context, new JsonObjectRequest(Request.Method.POST, serverUrl + "events/ranking", body,
				listener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "getEventRanking: " + error);
						errorListener.onErrorResponse(error);
					}
				}));
	}

	/** The achievements of one app, with the user's progress: a JSON array of AchievementLite. */
	public void getAchievements(int appId, RequestQueue queue, Context context,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		JSONObject body = body(context);
		try {
			body.put("AppId", appId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(queue, context, new JsonArrayRequest(Request.Method.POST, serverUrl + "achievements", body, listener,
				errorListener));
	}

	/** The apps that have achievements: a JSON array of Achievements. */
	public void getRewards(RequestQueue queue, Context context, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		JSONObject body = body(context);
		send(queue, context, new JsonArrayRequest(Request.Method.POST, serverUrl + "rewards", body, listener,
				errorListener));
	}

	/** Questions and answers about the races: a JSON array of QA. */
	public void getQuestions(RequestQueue queue, Context context, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		JSONObject body = body(context);
		send(queue, context, new JsonArrayRequest(Request.Method.POST, serverUrl + "banners", body, listener,
				errorListener));
	}
}
