/*
 * Builds each server request from SERVER_URL plus a fixed path and named parameters, and sends it
 * through HttpHelper.getAuth. The trimmed answer is either returned as text or parsed into a
 * JSONObject, which the matching data class's constructor takes. request decides whether a
 * UserTask runs at once or waits behind the 3G/4G popup on a mobile network.
 * requestProfessorVodDepth2 differs: it fetches a full URL with HttpHelper.get, without the base
 * or trimming.
 */
package com.evvanex.professor.datarequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvanex.professor.data.EventBannerData;
import com.evvanex.professor.data.ListMyAlarm;
import com.evvanex.professor.data.ListMyProfessor;
import com.evvanex.professor.data.ListNotice;
import com.evvanex.professor.data.ListOptionsBoard;
import com.evvanex.professor.data.ListProfessorBroadcastTab1;
import com.evvanex.professor.data.ListProfessorBroadcastTab2;
import com.evvanex.professor.data.ListProfessorBroadcastTab3;
import com.evvanex.professor.data.ListProfessorBroadcastVodDepth2;
import com.evvanex.professor.data.ListProfessorStrategy;
import com.evvanex.professor.data.ListProfessorTotal;
import com.evvanex.professor.data.ListPushNotification;
import com.evvanex.professor.data.ServiceGuideData;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;
import com.obmerel.android.paxapp.api.HttpHelper;
import com.obmerel.android.paxapp.api.HttpParameter;

import org.json.JSONObject;

/**
 * The app's server requests. Each one blocks and throws on failure; text answers come back
 * trimmed.
 */
public class DataRequestHandler {
	/**
	 * The base for every path except requestProfessorVodDepth2. It is public and non-final, so a
	 * reassignment changes every later request.
	 */
	public static String SERVER_URL = "http://127.0.0.1:18080";

	/**
	 * The handler keeps no per-request state, so one shared instance serves all callers.
	 */
	private static final DataRequestHandler instance = new DataRequestHandler();

	public static DataRequestHandler getInstance() {
		return instance;
	}

	/**
	 * For example, call("/api/live") requests SERVER_URL + "/api/live". Trimming strips any
	 * surrounding whitespace or line breaks, so "[SUCCESS]\n" comes back as "[SUCCESS]".
	 */
	private String call(String path, HttpParameter... params) throws Exception {
		return HttpHelper.getAuth(SERVER_URL + path, params).trim();
	}

	/**
	 * An answer that is not a JSON object makes the JSONObject constructor throw a JSONException,
	 * which reaches the caller.
	 */
	private JSONObject json(String path, HttpParameter... params) throws Exception {
		return new JSONObject(call(path, params));
	}

	/** On mobile data the 3G/4G popup asks first (its listener reruns the task); otherwise the task runs. */
	public void request(Context ctx, UserTask task, PopupOnclickListener listener) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network (null) or a non-mobile one such as Wi-Fi, the task runs straight
		// away.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// On this path the task is not executed here at all.
			DialogPopup popup = new DialogPopup(ctx, DialogPopup.MODE_3G_4G);
			popup.addPopupOnclickListener(listener);
			popup.show();
		} else {
			task.execute();
		}
	}

	public EventBannerData requestEvent() throws Exception {
		return new EventBannerData(json("/api/event"));
	}

	public ServiceGuideData requestServiceGuides() throws Exception {
		return new ServiceGuideData(json("/api/guide"));
	}

	public ListProfessorBroadcastTab1 requestProfessorLive() throws Exception {
		return new ListProfessorBroadcastTab1(json("/api/live"));
	}

	public ListProfessorBroadcastTab1 requestOptionLive() throws Exception {
		return new ListProfessorBroadcastTab1(json("/api/option/live"));
	}

	public ListProfessorBroadcastTab2 requestProfessorReply() throws Exception {
		return new ListProfessorBroadcastTab2(json("/api/reply"));
	}

	public ListProfessorBroadcastTab3 requestProfessorVod() throws Exception {
		return new ListProfessorBroadcastTab3(json("/api/vod"));
	}

	public ListProfessorBroadcastVodDepth2 requestProfessorVodDepth2(String url) throws Exception {
		// HttpHelper.get takes the caller's full URL, not SERVER_URL plus a path.
		return new ListProfessorBroadcastVodDepth2(new JSONObject(HttpHelper.get(url)));
	}

	public ListProfessorTotal requestTotalProfessor(boolean futures) throws Exception {
		// The boolean is sent as "Y" or "N".
		return new ListProfessorTotal(json("/api/professor", new HttpParameter("futures", futures ? "Y" : "N")));
	}

	public ListProfessorStrategy requestProfessorStrategy(String listGubun, int page, int pageSize) throws Exception {
		// page and pageSize are passed to HttpParameter as ints, and listGubun as given.
		return new ListProfessorStrategy(json("/api/strategy", new HttpParameter("list_gubun", listGubun),
				new HttpParameter("page", page), new HttpParameter("page_size", pageSize)));
	}

	public ListNotice requestNotice(int page, int pageSize) throws Exception {
		return new ListNotice(json("/api/notice", new HttpParameter("page", page), new HttpParameter("page_size", pageSize)));
	}

	public ListNotice requestOptionsNotice(int page, int pageSize) throws Exception {
		return new ListNotice(json("/api/option/notice", new HttpParameter("page", page), new HttpParameter("page_size", pageSize)));
	}

	public ListOptionsBoard requestOptionsBoard(HttpParameter[] params) throws Exception {
		// The caller's array serves directly as the varargs parameter list.
		return new ListOptionsBoard(json("/api/option/board", params));
	}

	public ListMyProfessor requestMyProfessor(String loginSession, String deviceId) throws Exception {
		return new ListMyProfessor(json("/api/my/professor", new HttpParameter("session", loginSession),
				new HttpParameter("device_id", deviceId)));
	}

	/**
	 * Paging comes first, then the session and device id, as in requestMyProfessor.
	 */
	public ListMyAlarm requestMyAlarm(int page, int pageSize, String loginSession, String deviceId) throws Exception {
		return new ListMyAlarm(json("/api/my/alarm", new HttpParameter("page", page), new HttpParameter("page_size", pageSize),
				new HttpParameter("session", loginSession), new HttpParameter("device_id", deviceId)));
	}

	public ListPushNotification requestPushNotifications(String pushRegId) throws Exception {
		return new ListPushNotification(json("/api/push/noti", new HttpParameter("push_reg_id", pushRegId)));
	}

	/** "[SUCCESS]" or "[FAIL]". */
	public String requestRegPushNotiCode(String notiCode, String mode, String pushRegId) throws Exception {
		return call("/api/push/noti/reg", new HttpParameter("noti_code", notiCode), new HttpParameter("mode", mode),
				new HttpParameter("push_reg_id", pushRegId));
	}

	/** "[SUCCESS]" or "[FAIL]". */
	public String requestRegPushToken(String pushRegId, String deviceId) throws Exception {
		return call("/api/push/reg", new HttpParameter("push_reg_id", pushRegId), new HttpParameter("device_id", deviceId));
	}

	/** The elive URL, or "ERR:F000n". */
	public String reqEliveUrl(String seqno, String playKind, String loginSession, String deviceId) throws Exception {
		return call("/api/elive", new HttpParameter("seqno", seqno), new HttpParameter("play_kind", playKind),
				new HttpParameter("session", loginSession), new HttpParameter("device_id", deviceId));
	}

	/** {"result":n,...}: 0 with session, user_id and nickname; 1 failed; 2 dormant with custId; 3 SNS not linked. */
	public JSONObject requestLogin(String userId, String userPwd) throws Exception {
		return json("/api/login", new HttpParameter("user_id", userId), new HttpParameter("user_pwd", userPwd));
	}

	public JSONObject requestSnsLogin(String snsToken, String platformType) throws Exception {
		// platformType is the code a SnsLoginInfoBean carries, such as "n" from NaverLoginHandler.
		return json("/api/login/sns", new HttpParameter("sns_token", snsToken), new HttpParameter("platform_type", platformType));
	}
}
