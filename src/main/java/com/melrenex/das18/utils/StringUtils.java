/*
 * String helpers built on the platform and on java.security. They parse numbers with a 0 fallback,
 * reformat compact dates, decode hex to UTF-8 text, encode and decode Base64 with
 * android.util.Base64, produce lowercase hex digests with MessageDigest, and read a "bossCode"
 * field from JSON that JsonValidator accepts.
 */
package com.melrenex.das18.utils;

import android.util.Base64;

import com.melrenex.das18.utils.json.JsonValidator;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class StringUtils {
	public static boolean isEmpty(String string) {
		// Whitespace-only text is not empty here, unlike in AppUtils.isNotEmptyNotNull.
		return (string == null || "".equals(string));
	}

	public static int toIntSafe(String value) {
		int ret = 0;
		if (!isEmpty(value)) {
			try {
				// Partial numbers such as "12abc" fail to parse, so the result stays 0.
				ret = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static float toFloatSafe(String value) {
		float ret = 0;
		if (!isEmpty(value)) {
			try {
				ret = Float.parseFloat(value);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static String formatDateString(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd");
		try {
			// Only the first 8 chars are parsed, and text shorter than that throws
			// StringIndexOutOfBoundsException, which is not caught; a ParseException returns the
			// input unchanged.
			dateString = dateFormat.format(dateFormat2.parse(dateString
					.substring(0, 8)));
		} catch (ParseException e) {
		}
		return dateString;
	}

	public static String hexToString(String dateStr) {
		byte[] data = new byte[dateStr.length() / 2];
		for (int i = 0; i < data.length; i++) {
			try {
				// Each pair of hex digits becomes one byte, so "41" gives 'A'; a bad pair leaves
				// that byte 0, and an odd trailing digit is ignored.
				data[i] = (byte) (0xff & Integer.parseInt(
						dateStr.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String dest = dateStr;
		try {
			// If decoding fails, the original hex text is returned.
			dest = new String(data, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dest;
	}

	public static String base64Encode(String str) {
		String rtnstr = null;
		if (str != null && str.length() != 0) {
			try {
				byte[] src = str.getBytes("UTF-8");
				// Base64.DEFAULT wraps long output and ends it with a newline, so "hi" encodes to
				// "aGk=\n"; null or empty input returns null.
				rtnstr = new String(Base64.encode(src, 0, src.length,
						Base64.DEFAULT), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rtnstr;
	}

	public static String base64Decode(String str) {
		String rtnstr = null;
		if (str != null && str.length() != 0) {
			try {
				byte[] src = str.getBytes("UTF-8");
				// Malformed Base64 throws IllegalArgumentException, which this catch does not
				// handle.
				rtnstr = new String(Base64.decode(src, 0, src.length,
						Base64.DEFAULT), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rtnstr;
	}

	public static String md5(String sSrc) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(sSrc.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// If the algorithm is unavailable, the whole process exits.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = md.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Bytes below 0x10 give one hex digit and are padded, so 0x0a becomes "0a"; the result
			// is always 32 chars.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();

	}

	public static String hashString(String sSrc, String pTransform) {
		MessageDigest md = null;
		try {
			// pTransform is a MessageDigest algorithm name; an unknown name exits the process.
			md = MessageDigest.getInstance(pTransform);
			md.reset();
			md.update(sSrc.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = md.digest();
		StringBuffer hashStrBuff = new StringBuffer();
		// Output is two hex digits per digest byte, for example 40 chars for SHA-1.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				hashStrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				hashStrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return hashStrBuff.toString();
	}

	public static String getBossCode(String result)
	{
		if (JsonValidator.isValid(result))
		{
			try
			{
				JSONObject resultObj = new JSONObject(result);

				// A missing key or JSON null returns null; a numeric value comes back as text.
				if (!resultObj.isNull("bossCode"))
				{
					return resultObj.getString("bossCode");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

}
