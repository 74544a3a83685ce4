/*
 * Static helpers for an Android app: number and time formatting, string parsing that falls back to
 * zero, content checks on strings and JSON fields, screen and density math, and bitmap decoding
 * that downsamples large images. decodeBitmap is the only instance method; it calls
 * calculateInSampleSize, which rounds the raw factor from computeSampleSize. clearSessionData logs
 * the user out. It resets preferences through UserPrefs and two named SharedPreferences files,
 * closes activities through ActivityManager, and then starts Login.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.load.login.Login;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	/**
	 * time is milliseconds since the epoch, formatted in the default time zone; java.sql.Date
	 * still carries the full instant, so the hour, minute and second fields print too.
	 */
	public static String formatTimestamp(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(time));
	}

	public static int getScreenWidth(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException; the width is in
		// pixels of the default display.
		Activity activity = (Activity) context;
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context context) {
		// Same Activity requirement as getScreenWidth; returns the height in pixels.
		Activity activity = (Activity) context;
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public static boolean isValidEmail(String email) {
		boolean flag = false;
		try {
			String check = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
			Pattern regex = Pattern.compile(check);
			// A null email makes matcher throw; the catch turns that into false.
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static String formatDecimal(String notFormat) {
		String format = "0.00";
		try {
			// "#.00" drops the leading zero, so 0.5 formats as ".50" and -0.5 as "-.50"; the
			// branches below restore it to "0.50" and "-0.50".
			DecimalFormat df = new DecimalFormat("#.00");
			float f = Float.parseFloat(notFormat);
			df.format(f);
			format = df.format(f);
			if (format.startsWith(".")) {
				format = "0" + format;
			} else if (format.startsWith("-.")) {
				format = "-0" + format.substring(1);
			}
		} catch (Exception e) {

		}
		// Null or unparsable input leaves the initial "0.00".
		return format;
	}

	public static float parseFloatSafe(String notFormat) {
		try {
			// Input is rounded through formatDecimal first, so "3.14159" becomes "3.14" and then
			// 3.14f; bad input becomes "0.00", which gives 0.
			return Float.parseFloat(formatDecimal(notFormat));
		} catch (Exception e) {
			return 0f;
		}
	}

	public static int parseIntSafe(String notParse) {
		int result = 0;
		try {
			// Null, empty and non-integer text such as "1.5" all leave the result at 0.
			result = Integer.parseInt(notParse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return false for null, blank or "null" strings, else true
	 */
	public static boolean isNotEmptyNotNull(String str) {
		// The "null" check is exact and untrimmed, so " null " still counts as a value.
		return null != str && !str.trim().equals("") && !str.equals("null");
	}

	public static boolean hasValue(JSONObject json, String key) {
		try {
			// isNull is true for a missing key and for JSON null; getString coerces numbers and
			// booleans to text, so a numeric 0 counts as a value.
			if (!json.isNull(key) && json.getString(key) != null
					&& !json.getString(key).trim().equals("")
					&& !json.getString(key).trim().equals("null")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return 0;
		}
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5, which truncates to 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static String removeDuplicateNewlines(String str) {
		char[] chars = str.toCharArray();
		StringBuffer result = new StringBuffer();
		char tempc = chars[0];

		for (int i = 0; i < chars.length - 1; i++) {
			tempc = chars[i];
			// A newline is dropped whenever the next char is also a newline, so any run collapses
			// to its last one: "a\n\n\nb" becomes "a\nb".
			if (!(tempc == '\n' && chars[i + 1] == '\n')) {
				result.append(tempc);
			}
		}
		if (chars.length > 0) {
			// The loop stops one short of the end, so the last char is appended here
			// unconditionally.
			result.append(chars[(chars.length - 1)]);
		}
		return result.toString();
	}

	public static void makeDirectory(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			// mkdir creates only the last path component, so parent directories must already
			// exist; the boolean result is ignored.
			file.mkdir();
		}
	}

	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		// Any other state, including a read-only mount, returns false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null for a missing file, an undecodable file or an OutOfMemoryError; if either
	 * requested size is 0 or less, the file decodes at full size.
	 */
	public Bitmap decodeBitmap(File file, int requestWidth, int requestHeight) {
		Bitmap sourceBitmap = null;
		if (file == null || !file.exists()) {
			return sourceBitmap;
		}

		BitmapFactory.Options options = null;

		if (requestWidth > 0 && requestHeight > 0) {
			options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight, which the sample size needs before
			// the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);

			// Worked case: a 4000x3000 image with a request of 800x600 gives a shorter side of 600
			// and a budget of 480000 pixels; the raw factor is 5, which rounds to 8.
			options.inSampleSize = calculateInSampleSize(options,
					Math.min(requestWidth, requestHeight), requestWidth
							* requestHeight);
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
		}

		try {
			sourceBitmap = BitmapFactory.decodeFile(file.getPath(), options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return sourceBitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round
		// up to a multiple of 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * -1 means no constraint on that argument, and options must come from a bounds-only decode.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = 1;
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that keeps the decoded pixel count within
		// maxNumOfPixels: sqrt(12000000/480000) = 5.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that keeps both sides at least minSideLength:
		// min(floor(4000/600), floor(3000/600)) = 5.
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}

		return initialSize;
	}

	public static String formatYearRange(int startyear, int endyear,
			int nowyear, String reference) {
		if (endyear == 0) {
			// An end year of 0 means open-ended; in that case a fixed suffix replaces the end
			// year, and reference is not appended.
			return startyear + "-至今";
		}
		return startyear + "-" + endyear + reference;
	}

	public static String formatStringRange(String startyear, String endyear,
			String nowyear, String reference) {
		// Only the exact text "0" counts as open-ended.
		if (endyear.equals("0")) {
			return startyear + "-至今";
		}
		return startyear + "-" + endyear + reference;
	}

	public static String buildSummaryLine(UserProfile info, String year,
			String head, String body) {
		String pic = info.getPic();
		info.getCollege();
		String name = info.getName();
		String grad = info.getGraduationYear();
		String who = info.getWho();

		// If graduation is "0" or equals year, the line shows year; otherwise it shows the
		// graduation year with a suffix. Fields are separated by three spaces, and the line ends
		// with a newline.
		if (grad.equals("0") || grad.equals(year)) {
			return head + name + "-" + year + "   " + pic + "   " + who + "\n";
		} else {
			return head + name + "-" + grad + "年" + "   " + pic + "   " + who
					+ "\n";
		}
	}

	public static String getVersionName(Context context) {
		// Stays "" if the package lookup fails.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void clearSessionData(Context context) {

		// Credentials and the cached UserInfo are reset before the activities close, so the login
		// screen starts with no saved session.
		UserPrefs.saveString(context, "flag_select_list_", "");
		UserPrefs.saveInt(context, "name_is_exit_login", 1);

		UserPrefs.saveString(context, UserPrefs.PASSWORD_KEY, null);
		UserPrefs.saveString(context, "name_login_private_token", null);

		UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY,
				new UserInfo());

		SharedPreferences.Editor editor = context.getSharedPreferences(
				"question_edit_share",
				Context.MODE_PRIVATE).edit();
		editor.putString("Queditinfo", "");
		// commit writes synchronously, so the cleared draft is stored before the app is torn down.
		editor.commit();

		// All tracked activities are finished here, so the login intent needs
		// FLAG_ACTIVITY_NEW_TASK to start from this context.
		ActivityManager.getInstance().exitApp(context);
		Intent loginIntent = new Intent(context, Login.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		SharedPreferences sp = context.getSharedPreferences(
				"flag_area_list", 0);
		SharedPreferences.Editor editorArea = sp.edit();
		editorArea.putString("flag_m_group", "");
		editorArea.putString("flag_m_child", "");
		editorArea.commit();

		// Notification preferences go back to defaults: question and sound on, vibration off.
		UserPrefs.saveBoolean(context, "question_notice", true);
		UserPrefs.saveBoolean(context, "sound_notice", true);
		UserPrefs.saveBoolean(context, "vibration_notice", false);

		context.startActivity(loginIntent);
	}

	public static boolean hasNonAscii(String str) {
		boolean flag = false;
		try {
			byte[] newBytes = str.getBytes("UTF-8");
			// UTF-8 uses one byte only for chars below 0x80, so "abc" (3 bytes, 3 chars) gives
			// false and "é" (2 bytes, 1 char) gives true.
			flag = !(newBytes.length == str.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}

}
