/*
 * Reads values from org.json objects with fixed fallbacks instead of exceptions, and builds JSON
 * text for question messages and for user and order payloads. The static getters for JSON objects
 * go through hasValue, so a null object, a missing key and a JSON null all give the same fallback.
 * parseUserInfo turns a response into a UserInfo and stores it through UserPrefs, using the
 * context held by the shared instance. messageToJson adds the fragment from userInfoFragment
 * before the closing _type property.
 */
package com.melrenex.das18.utils.json;

import android.content.Context;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	static JsonUtils instance;
	Context context;

	/**
	 * The first caller's context is kept; later calls return that instance whatever context they
	 * pass.
	 */
	public static JsonUtils getInstance(Context context) {
		if(instance == null)
			instance = new JsonUtils(context);
		return instance;
	}

	public JsonUtils(Context context) {
		super();
		this.context = context;

	}

	/**
	 * Returns null when the key is missing or null, or holds something other than an object; a
	 * JSONException is only printed.
	 */
	public final static JSONObject getJSONObject(JSONObject jsonBuffer,
											 String key) {
		if (hasValue(jsonBuffer, key)) {
			try {
				return jsonBuffer.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public final static JSONArray getJSONArray(JSONObject jsonBuffer,
											String key) {
		if (hasValue(jsonBuffer, key)) {
			try {
				return jsonBuffer.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Concatenates the first "w" of each "cw" array inside "ws". Example:
	 * {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". On a parse error it returns
	 * whatever was collected up to that point, possibly an empty string.
	 */
	public static String parseWords(String string){
		StringBuffer buf=new StringBuffer();
		try {
			JSONTokener jsonTokener = new JSONTokener(string);
			JSONObject job = new JSONObject(jsonTokener);
			JSONArray  jsonArray = job.getJSONArray("ws");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject cjson=jsonArray.getJSONObject(i);
				JSONArray  cw= cjson.getJSONArray("cw");
				String w=cw.getJSONObject(0).getString("w");
				buf.append(w);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	/**
	 * Falls back to 1, not 0, when the value is missing, null or unreadable as an int, so a stored
	 * 1 cannot be told apart from absence.
	 */
	public final static int getInt(final JSONObject jsonBuffer, final String key) {
		if (hasValue(jsonBuffer, key)) {
			try {
				return jsonBuffer.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Falls back to an empty string for a null object, a missing key or a null value.
	 */
	public  static String getString(final JSONObject jsonBuffer, final String key) {
		if (jsonBuffer!=null) {
			if (hasValue(jsonBuffer, key)) {
				try {
					return jsonBuffer.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * jsonBuffer must be non-null; an absent key gives an empty string, while a key mapped to null
	 * returns null.
	 */
	public static String getMapValue(Map<String,String> jsonBuffer, final String key) {
		if (jsonBuffer.containsKey(key)) {
			return jsonBuffer.get(key);
		}
		return "";
	}

	public  static Object getObject(final JSONObject jsonBuffer, final String key) {
		if (jsonBuffer!=null) {
			if (hasValue(jsonBuffer, key)) {
				try {
					return jsonBuffer.get(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Falls back to false, also when the value cannot be read as a boolean.
	 */
	public final static boolean getBoolean(final JSONObject jsonBuffer,
										   final String key) {
		if (jsonBuffer!=null ) {
			if (hasValue(jsonBuffer, key)) {
				try {
					return jsonBuffer.getBoolean(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * A key explicitly set to JSON null counts as absent.
	 */
	public final static boolean hasValue(final JSONObject jsonBuffer,
										 final String key) {
		return jsonBuffer != null && jsonBuffer.has(key)
				&& !jsonBuffer.isNull(key);
	}


	/**
	 * value is inserted unquoted, so it must already be a JSON literal such as true or false for
	 * the text to parse; question_id is quoted and escaped. The message texts, answerer_id 3, the
	 * empty asker fields and the key are fixed.
	 */
	public String buildAnonymousMessage(String value,String question_id){
		String anonymous = "{\"message\":\"对方已匿名\","
				+ "\"anonymous\":"+value+",\"answerer_id\":3,"
				+ "\"lastmessage\":\"对方已匿名\","
				+ "\"asker_id\":\"\","
				+ "\"asker_avatar\":\"\","
				+ "\"question_id\":"+JSONObject.quote(question_id)+","
				+ "\"key\":\"anonymous.question\"" +
				"}";
		return anonymous;
	}

	/**
	 * Same layout as the anonymous message, with a privacy property and the privacy.question key.
	 */
	public String buildPrivacyMessage(String value,String question_id){

		String privacy = "{\"message\":\"对方已公开\","
				+ "\"privacy\":"+value+",\"answerer_id\":3,"
				+ "\"lastmessage\":\"对方已公开\","
				+ "\"asker_id\":\"\","
				+ "\"asker_avatar\":\"\","
				+ "\"question_id\":"+JSONObject.quote(question_id)+","
				+ "\"key\":\"privacy.question\"" +
				"}";
		return privacy;
	}

	/**
	 * Here the message text itself is quoted and escaped, and privacy is always false.
	 */
	public String buildDescriptionMessage(String message,String question_id){

		String description = "{\"message\":"+JSONObject.quote(message)+","
				+ "\"privacy\":false,\"answerer_id\":3,"
				+ "\"lastmessage\":\"等待智客回答\","
				+ "\"asker_id\":\"\","
				+ "\"asker_avatar\":\"\","
				+ "\"question_id\":"+JSONObject.quote(question_id)+","
				+ "\"key\":\"description.question\"" +
				"}";
		return description;
	}

	/**
	 * Copies each present, non-null field as a string, mapping amount to available credits and
	 * freeze to locked credits. Any failure before saving returns null and stores nothing; on
	 * success the result is also saved through UserPrefs.
	 */
	public UserInfo parseUserInfo(String value){
		UserInfo userInfo = null;
		try {
		userInfo = new UserInfo();
		JSONObject json = new JSONObject(value);
		if(hasValue(json,"uid")){
			userInfo.setUid(json.getString("uid"));
		}
		if(hasValue(json,"is_zhike")){
			userInfo.setIsZhike(json.getString("is_zhike"));
		}
		if(hasValue(json, "name")){
			userInfo.setName(json.getString("name"));
		}
		if(hasValue(json, "mobile")){
			userInfo.setMobile(json.getString("mobile"));
		}

		if(hasValue(json, "amount")){
			userInfo.setAvailableCredits(json.getString("amount"));
		}
		if(hasValue(json, "freeze")){
			userInfo.setLockedCredits(json.getString("freeze"));
		}
		if(hasValue(json, "ask_times")){
			userInfo.setAskTimes(json.getString("ask_times"));
		}
		if(hasValue(json, "answer_times")){
			userInfo.setAnswerTimes(json.getString("answer_times"));
		}
		if(hasValue(json, "head_icon")){
			userInfo.setHeadIcon(json.getString("head_icon"));
		}
		if(hasValue(json, "field_id")){
			userInfo.setFieldId(json.getString("field_id"));
		}
		// field is read only when is_zhike was set and is not "0"; if either is missing, the inner
		// catch leaves field unset.
		try{
			if(!userInfo.getIsZhike().equals("0"))
				userInfo.setField(json.getString("field"));
		}catch(Exception e){

		}
		UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);
		}catch(Exception e)	{
			return null;
		}
		return userInfo;
	}

	public JSONObject toJson(HashMap<String, String> data){
		JSONObject json = new JSONObject(data);
		return json;
	}

	/**
	 * Properties equal to a single space are left out; the rest are quoted and comma-terminated so
	 * the closing _type can follow. Example: type 2 with only uid set gives
	 * {"uid":"…","_type":"2"}.
	 */
	public JSONObject userInfoToJson(UserInfo userinfo,int type){
		if(userinfo == null)
			return null;

		String json = "{";
		if(!userinfo.getMobile().equals(" "))
			json += "\"mobile\":"+JSONObject.quote(userinfo.getMobile())+",";
		if(!userinfo.getHeadIcon().equals(" "))
			json += "\"my_img\":"+JSONObject.quote(userinfo.getHeadIcon())+",";
		if(!userinfo.getName().equals(" "))
			json += "\"name\":"+JSONObject.quote(userinfo.getName())+",";
		if(!userinfo.getUid().equals(" "))
			json += "\"uid\":"+JSONObject.quote(userinfo.getUid())+",";
		if(!userinfo.getUserJid().equals(" "))
			json += "\"user_jid\":"+JSONObject.quote(userinfo.getUserJid())+",";
		json += "\"_type\":\""+type+"\"";
		json += "}";
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Maps Order getters onto message keys, such as quantity to c_time and amount to message,
	 * skipping nulls, then adds the user fragment, so userinfo must be non-null. A type of 0 is
	 * written as 1111.
	 */
	public JSONObject messageToJson(Order item,UserInfo userinfo,int type){
		if(item == null)
			return null;

		String json = "{";
		if(item.getQuantity() != null)
			json += "\"c_time\":"+JSONObject.quote(item.getQuantity())+",";
		if(item.getUnit() != null)
			json += "\"datetime\":"+JSONObject.quote(item.getUnit())+",";
		if(item.getAmount() != null)
			json += "\"message\":"+JSONObject.quote(item.getAmount())+",";
		if(item.getTitle() != null)
			json += "\"my_clientid\":"+JSONObject.quote(item.getTitle())+",";
		if(item.getId() != null)
			json += "\"uid\":"+JSONObject.quote(item.getId())+",";
		if(item.getType() != null)
			json += "\"name\":"+JSONObject.quote(item.getType())+",";
		if(item.getDetail() != null)
			json += "\"oher_clientid\":"+JSONObject.quote(item.getDetail())+",";
		if(item.getPrice() != null)
			json += "\"other_uid\":"+JSONObject.quote(item.getPrice())+",";
		if(item.getReference() != null)
			json += "\"room_id\":"+JSONObject.quote(item.getReference())+",";
		if(item.getName() != null)
			json += "\"type\":"+JSONObject.quote(item.getName())+",";
		json += userInfoFragment(userinfo);
		if(type == 0)
			type =1111;
		json += "\"_type\":\""+type+"\"";
		json += "}";
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}


	/**
	 * Returns comma-terminated properties for embedding in a larger object, or an empty string
	 * when every field is a single space.
	 */
	public String userInfoFragment(UserInfo info){
		String json = "";
		if(!info.getHeadIcon().equals(" "))
			json += "\"my_img\":"+JSONObject.quote(info.getHeadIcon())+",";
		if(!info.getName().equals(" "))
			json += "\"name\":"+JSONObject.quote(info.getName())+",";
		if(!info.getMobile().equals(" "))
			json += "\"mobile\":"+JSONObject.quote(info.getMobile())+",";
		return json;
	}


}
