/*
 * Wraps each server command in a RequestParams set, sends it through an ApiCaller and routes the
 * JSON reply to the caller's ApiCallback. Every request carries a cmd field, and most also carry a
 * params field whose comma-separated text names the other fields sent. Most methods pass their
 * facebookId through resolveFacebookId, which, on an empty string, loads the stored user into
 * AppState.userInfo and uses that user's id. getConfig is the only method that stores a reply in
 * shared state, AppState.config. Most of the others hand the raw JSON to the callback and turn an
 * exception thrown by the callback into onError with its message.
 */
package com.pridemex.moneybonus.api;

import com.android.volley.VolleyError;
import com.library.api.ApiCaller;
import com.library.api.ApiCallback;
import com.library.api.RequestMode;
import com.library.api.RequestParams;
import com.library.api.ResponseHandler;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.objects.Config;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ServerApi {

	public ServerApi() {
		
	}

	/**
	 * Takes no arguments besides the callback; only cmd is sent.
	 */
	public void getConfig(final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getConfig");
		ApiCaller apiCaller = new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// The parsed config is stored before the callback runs, so onSuccess can read
					// AppState.config. A null parse result reaches onError and leaves the config
					// null. A parser exception also reaches onError but skips the assignment, so
					// the previous config stays.
					AppState.config = Config.parser(result);
					if (AppState.config == null) {
						callback.onError("Khong lay duoc config");
					} else {
						callback.onSuccess(result);
					}
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			// This override ignores network failures, as do the empty handleError overrides on
			// most commands below.
			@Override
			public void handleError(VolleyError error) {

			}
		};
		// Only getConfig and loginPridemex switch the caller to RequestMode.SECONDARY. All other
		// commands use the default mode.
		apiCaller.setMode(RequestMode.SECONDARY);
		apiCaller.send(callback);
	}

	/**
	 * Returns the input unchanged unless it is the empty string. In that case it reloads the saved
	 * user through PrefStore, overwrites AppState.userInfo and returns that user's id. Example: ""
	 * yields the stored user's id, while "123" yields "123". The input must not be null, because
	 * equals is called on it.
	 */
	private String resolveFacebookId(String input) {
		String facebookId = input;
		if (facebookId.equals("")) {
			PrefStore sh = PrefStore.getInstance(AndroidApplication.getInstance());
			AppState.userInfo = sh.loadUser();
			facebookId = AppState.userInfo.getFacebookId();
		}
		return facebookId;
	}

	/**
	 * Ham dang nhap
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param avatar
	 *            [hinh anh dai dien]
	 * @param name
	 *            [ten nguoi dung]
	 * @param version
	 *            [phien ban]
	 * @param modedate
	 *            [thoi gian sua doi]
	 * @param callback
	 */
	public void loginPridemex(final String facebookId, String avatar, String name, String version, String modedate,
			final ApiCallback callback) {
		RequestParams params = new RequestParams();
		// The params list names only facebookid, avatar and name. Four identifiers from AppState
		// are also added, under id, devicef, deviceb and devicez.
		params.addParam("cmd", "loginPridemex");
		params.addParam("params", "facebookid,avatar,name");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("avatar", avatar);
		params.addParam("name", name);
		params.addParam("id", AppState.googleId);
		params.addParam("devicef", AppState.facebookId);
		params.addParam("deviceb", AppState.bluetoothId);
		params.addParam("devicez", AppState.zaloId);
		ApiCaller apiCaller = new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// The reply goes to the callback unchanged; unlike getConfig, nothing is
					// stored in AppState.
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {

			}
		};
		apiCaller.setMode(RequestMode.SECONDARY);
		apiCaller.send(callback);
	}

	public void writeLog(String content) {
		// A null content becomes the literal text null, so the request always carries a content
		// field.
		if (content == null)
			content = "null";

		// Every method of this local callback is empty, so the outcome of writeLog is not reported
		// to anyone.
		ApiCallback apiCallback = new ApiCallback() {
			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public void onError(String error) {
			}

			@Override
			public void onComplete() {

			}
		};

		RequestParams params = new RequestParams();
		params.addParam("cmd", "writeLog");
		params.addParam("params", "content");
		params.addParam("content", content);

		// The response handler also discards the reply, so the log upload is send-and-forget.
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(apiCallback);
	}

	/**
	 * Sends facebookId as given, without resolveFacebookId, under the field name facebooid, so an
	 * empty id goes out empty. eventId is turned into decimal text: 7 becomes "7".
	 */
	public void getEventCode(String facebookId, int eventId, String imei, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getEventCode");
		params.addParam("params", "facebooid,eventId,imei");
		params.addParam("facebooid", facebookId);
		params.addParam("eventId", eventId + "");
		params.addParam("imei", imei);

		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Unlike getEventCode, this resolves facebookId, so an empty id is replaced by the stored
	 * user's id before sending. The secret key travels under secretkey.
	 */
	public void sendEventImport(String facebookId, int eventId, String imei, String code, String actionMethod,
			String secretKey, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "sendEventImport");
		// The server field value carries the code.
		params.addParam("params", "facebookid,eventId,imei,value,actionMethod,secretkey");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("eventId", eventId + "");
		params.addParam("imei", imei);
		params.addParam("value", code);
		params.addParam("actionMethod", actionMethod);
		params.addParam("secretkey", secretKey);

		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Like getEventCode, this sends facebookId unresolved under facebooid, together with the gift
	 * code and imei as given.
	 */
	public void importEventCode(String facebookId, String giftCode, String imei, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "importEventCode");
		params.addParam("params", "facebooid,giftcode,imei");
		params.addParam("facebooid", facebookId);
		params.addParam("giftcode", giftCode);
		params.addParam("imei", imei);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham lấy danh sach su kien
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param imei
	 *            [ma thiet bi]
	 * @param page
	 *            [trang hien tai]
	 * @param pagesize
	 *            [so luong trong 1 trang]
	 * @param callback
	 */
	public void getListEvent(String facebookId, String imei, int page, int pagesize, final ApiCallback callback) {
		// page and pagesize are sent as decimal text: page 2 with pagesize 20 sends "2" and "20".
		// No range check is made here, so zero or negative values reach the server as given.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getListEvent");
		params.addParam("params", "facebookid,imei,page,pagesize");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("imei", imei);
		params.addParam("page", page + "");
		params.addParam("pagesize", pagesize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham lay thong tin tai khoan
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param callback
	 */
	public void getAccountInfo(String facebookId, final ApiCallback callback) {
		// Only the resolved facebookid is sent; the account JSON reaches the callback exactly as
		// received.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getAccountInfo");
		params.addParam("params", "facebookid");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham lay danh sach thong bao
	 * 
	 * @param page
	 *            [trang]
	 * @param pageSize
	 *            [kich thuoc trang]
	 * @param callback
	 */

	public void getListNotify(int page, int pageSize, final ApiCallback callback) {
		// Sends no user identifier, only the paging values as text.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getListNotify");
		params.addParam("params", "page,pagesize");
		params.addParam("page", page + "");
		params.addParam("pagesize", pageSize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham Lay the nap dien thoai
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param telco
	 *            [ID nha mang]
	 * @param denomination
	 *            [menh gia nap]
	 * @param callback
	 */
	public void getCard(String facebookId, int telco, int denomination, String secretKey, final ApiCallback callback) {
		// telco and denomination are integers sent as text next to the secret key. Example: telco
		// 1 and denomination 10000 go out as "1" and "10000".
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getCard");
		params.addParam("params", "facebookid,telco,denomination,secretkey");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("telco", telco + "");
		params.addParam("denomination", denomination + "");
		params.addParam("secretkey", secretKey);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham Lay thong tin the nap
	 * 
	 * @param callback
	 */

	public void getListCardInfo2(final ApiCallback callback) {
		// Only cmd is sent. Unlike most commands here, a network failure is passed to
		// callback.onError with the error's message.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getListCardInfo2");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
				callback.onError(error.getMessage());
			}
		}.send(callback);
	}

	/**
	 * Ham xu ly khi cai dat
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param advid
	 *            [id quang cao]
	 * @param imei
	 *            [dia chi Mac]
	 * @param status
	 *            [trang thai]
	 * @param callback
	 */
	public void updateStatusInstall(String facebookId, int advId, String imei, int status,
			final ApiCallback callback) {
		// Adds AppState.deviceSerial to the caller's arguments and sends advId and status as text.
		// Network failures reach callback.onError, as in getListCardInfo2.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "updateStatusInstall");
		params.addParam("params", "facebookid,advid,imei,deviceserial,androidid,status");
		params.addParam("deviceserial", AppState.deviceSerial);
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", advId + "");
		params.addParam("imei", imei);
		params.addParam("status", status + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
				callback.onError(error.getMessage());
			}
		}.send(callback);
	}

	/**
	 * Ham kich hoat thuong qua lich su
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param IMEI
	 *            [dia chi Mac]
	 * @param advid
	 *            [id quang cao]
	 * @param questionid
	 *            [id cau hoi]
	 * @param answer
	 *            [cau tra loi]
	 * @param secretKey
	 * @param callback
	 */
	public void confirmInstall(String facebookId, String imei, int advId, int questionid, String answer,
			String secretKey, final ApiCallback callback) {
		// Sends the answer to one question for an offer, with the secret key. As in
		// updateStatusInstall, it adds AppState.deviceSerial and forwards network failures to
		// callback.onError.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "confirmInstall");
		params.addParam("params", "facebookid,imei,deviceserial,androidid,advid,questionid,answer,secretkey");
		params.addParam("deviceserial", AppState.deviceSerial);
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("imei", imei);
		params.addParam("advid", advId + "");
		params.addParam("questionid", questionid + "");
		params.addParam("answer", answer);
		params.addParam("secretkey", secretKey);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
				callback.onError(error.getMessage());
			}
		}.send(callback);
	}

	/**
	 * Ham Lay danh sach quang cao
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param imei
	 *            [dia chi Mac]
	 * @param page
	 *            [trang hien tai]
	 * @param pagesize
	 *            [kich thuoc trang]
	 * @param callback
	 */

	public void loadAdsAndKeepApps(String facebookId, String imei, int page, int pagesize, final ApiCallback callback) {
		// Uses the same paging fields as getListEvent, and the reply list reaches the callback
		// unparsed.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "loadAdsAndKeepApps");
		params.addParam("params", "facebookid,imei,page,pagesize");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("imei", imei);
		params.addParam("page", page + "");
		params.addParam("pagesize", pagesize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham like fanpage
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param eventId
	 *            [Id su kien]
	 * @param imei
	 *            [dia chi Mac]
	 * @param callback
	 */

	public void likeFanpage(String facebookId, int eventId, String imei, final ApiCallback callback) {
		// Sends the resolved facebookid and eventId as text, e.g. 12 becomes "12".
		RequestParams params = new RequestParams();
		params.addParam("cmd", "likeFanpage");
		params.addParam("params", "facebookid,eventId,imei");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("eventId", eventId + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham Lay danh sach hoat dong
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param page
	 *            [trang hien tai]
	 * @param pagesize
	 *            [kich thuoc trang]
	 * @param callback
	 */

	public void getHistoryAction(String facebookId, int page, int pageSize, final ApiCallback callback) {
		// Pages the user's action history; pageSize is sent under the lower-case name pagesize.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getHistoryAction");
		params.addParam("params", "facebookid,page,pagesize");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("page", page + "");
		params.addParam("pagesize", pageSize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Lay danh sach top nguoi kiem nhieu dien thoai
	 * 
	 * 
	 * @param callback
	 */
	public void getTopMakeMoney(final ApiCallback callback) {
		// The command sent is topMakeMoney rather than the method's own name, and only cmd is
		// sent.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "topMakeMoney");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Lay danh sach lich su nap the
	 * 
	 * @param facebookid
	 *            [facebookid]
	 * @param page
	 *            [trang hien tai]
	 * @param pagesize
	 *            [kich thuoc trang]
	 * @param callback
	 */
	public void getHistoryPayment(String facebookId, int page, int pageSize, final ApiCallback callback) {
		// Same paging pattern as getHistoryAction, with pageSize sent as text under pagesize.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getHistoryPayment");
		params.addParam("params", "facebookid,page,pagesize");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("page", page + "");
		params.addParam("pagesize", pageSize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham lay ma xac thuc
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param phone
	 *            [so dien thoai]
	 * @param callback
	 */
	public void sendOTP(String facebookId, String phone, final ApiCallback callback) {
		// The phone goes under PhoneNumber, while verifyOTP uses phonenumber. The two commands
		// take differently cased names, so keep each as it stands.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "sendOTP");
		params.addParam("params", "facebookid,PhoneNumber");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("PhoneNumber", phone);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham xac thuc ma OTP
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param phone
	 *            [so dien thoai]
	 * @param otp
	 *            [ma otp]
	 * @param callback
	 */
	public void verifyOTP(String facebookId, String phone, String otp, final ApiCallback callback) {
		// Sends the phone and the typed code under passOTP. Whether the code matched is only in
		// the reply JSON passed to the callback.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "verifyOTP");
		params.addParam("params", "facebookid,phonenumber,passOTP");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("phonenumber", phone);
		params.addParam("passOTP", otp);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * The reply is dropped in onSuccess, so the callback gets no result from this handler. The
	 * push token is sent as "tokenid".
	 */
	public void registerUser(String token, String deviceId, final ApiCallback callback) {
		// deviceId is taken from the caller, not read from AppState, and no user id is attached.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "registerUser");
		params.addParam("params", "tokenid,deviceid");
		params.addParam("tokenid", token);
		params.addParam("deviceid", deviceId);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/*
	 * Ham thong bao package name da kich hoat
	 */

	public void reportPackageName(String facebookId, String packageName, final ApiCallback callback) {
		// Reports one package name together with the resolved facebookid.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "reportPackageName");
		params.addParam("params", "facebookid,packagename");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("packagename", packageName);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham tinh thoi gian thuc hien ap dung cho keepapp
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param advid
	 *            [advid]
	 * @param callback
	 */
	public void addDaykeepApp(String facebookId, int advId, final ApiCallback callback) {
		// Sends the resolved facebookid and advId as text; the reply goes to the callback.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "addDaykeepApp");
		params.addParam("params", "facebookid,advid");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", advId + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham thong bao app da go
	 * 
	 * @param facebookid
	 *            [facebook id]
	 * @param advid
	 *            [quang cao id]
	 * @param callback
	 */
	public void notifyUnInstallApp(String facebookId, int advId, final ApiCallback callback) {
		// As in registerUser, the handler drops the reply, so the callback gets no result from
		// this handler.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "notifyUnInstallApp");
		params.addParam("params", "facebookid,advid");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", advId + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Same fields and paging as loadAdsAndKeepApps, under the command loadKeepApps.
	 */
	public void loadKeepApps(String facebookId, String imei, int page, int pageSize, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "loadKeepApps");
		params.addParam("params", "facebookid,imei,page,pagesize");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("imei", imei);
		params.addParam("page", page + "");
		params.addParam("pagesize", pageSize + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Sends the data string exactly as passed, with no user id attached.
	 */
	public void referenceInstall(String data, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "referenceInstall");
		params.addParam("params", "data");
		params.addParam("data", data);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Uses the same field names as reportPackageName, but packages carries all names in one string
	 * whose format the caller decides.
	 */
	public void reportAllPackageName(String facebookId, String packages, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "reportAllPackageName");
		params.addParam("params", "facebookid,packagename");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("packagename", packages);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	// Ham get luot Gacha
	public void getGacha(String facebookId, String secretcode, final ApiCallback callback) {
		// getGacha, turnGacha and buyGacha each send the resolved facebookid and the secret key
		// under secretkey, and differ only in cmd and in buyGacha's turn count.
		RequestParams params = new RequestParams();
		params.addParam("cmd", "getGacha");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("params", "facebookid");
		params.addParam("secretkey", secretcode);

		new ApiCaller(params, new ResponseHandler() {

			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Same fields as getGacha; only the command changes to turnGacha.
	 */
	public void turnGacha(String facebookId, String secretcode, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "turnGacha");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("params", "facebookid");
		params.addParam("secretkey", secretcode);

		new ApiCaller(params, new ResponseHandler() {

			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	public void buyGacha(String facebookId, int gachaTurn, String secretcode, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "buyGacha");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		// gachaTurn is sent as decimal text under buyingTurn, e.g. 3 becomes "3".
		params.addParam("buyingTurn", gachaTurn + "");
		params.addParam("params", "facebookid,buyingTurn");
		params.addParam("secretkey", secretcode);
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * Ham rut tiet
	 * 
	 * @param facebookId
	 * @param payout
	 * @param name
	 * @param callback
	 */
	public void withdrawMoney(String facebookId, String payout, String name, final ApiCallback callback) {
		// A new formatter is made on each call because SimpleDateFormat must not be shared between
		// threads. The UTC zone makes the time independent of the device: a device at UTC+7
		// reading 20:05:09 sends 13:05:09, with the date part also taken in UTC.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = simpleDateFormat.format(new Date());
		RequestParams params = new RequestParams();
		params.addParam("cmd", "WV");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("payout", payout);
		params.addParam("name", name);
		params.addParam("utc", now);
		// The params list names all four data fields, including the utc timestamp built above.
		params.addParam("params", "facebookid,payout,name,utc");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * ham lay trang thai cai dat
	 * 
	 * @param facebookId
	 * @param clientId
	 * @param callback
	 */
	public void checkInstall(String facebookId, String clientId, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		// The clientId string is sent unchanged under advid, under the command CI.
		params.addParam("cmd", "CI");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", clientId);
		params.addParam("params", "facebookid,advid");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}

	/**
	 * clientId is an int here and is sent as decimal text under advid, e.g. 42 becomes "42".
	 */
	public void offerAccept(String facebookId, int clientId, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "OA");
		params.addParam("params", "facebookid,advid");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", clientId + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}
	
	/**
	 * Takes the same fields as offerAccept and differs only in the command ROA.
	 */
	public void revokeOfferAccept(String facebookId, int clientId, final ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.addParam("cmd", "ROA");
		params.addParam("params", "facebookid,advid");
		params.addParam("facebookid", resolveFacebookId(facebookId));
		params.addParam("advid", clientId + "");
		new ApiCaller(params, new ResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					callback.onSuccess(result);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {
			@Override
			public void handleError(VolleyError error) {
			}
		}.send(callback);
	}
	

}
