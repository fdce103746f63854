/*
 * Provides string helpers for the gateway calls: splitting on a separator or at a fixed length,
 * building a GET URL from a map, and parsing "key=value&..." text back into a map. isEmpty trims
 * its input but isNotEmpty does not, so a string of spaces counts as both empty and not empty.
 */
package com.garleza.sms.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtils {
	public static boolean isEmpty(String str) {
		return ((str == null) || "".equals(str.trim()));
	}

	public static boolean isNotEmpty(String str) {
		return ((str != null) && !"".equals(str));
	}

	public static String changToChinese(String s)
			throws UnsupportedEncodingException {
		if (s == null)
			return null;
		else {
			// Takes each char as one ISO-8859-1 byte and decodes those bytes again as GBK.
			return new String(s.getBytes("8859_1"), "GBK");

		}
	}

	/**
	 * 按分隔符拆分字符串
	 **/
	public static String[] split(String s, String separator) {
		if ((s == null) || (s.trim().length() == 0)) {
			return null;
		}

		String[] result = null;
		// A separator of one or more characters can occur at most length times, so length + 1
		// slots hold every part.
		String[] tmp = new String[s.length() + 1];
		String parseStr = s;
		int k = 0;
		int j = 0; // 字符串扫描起始位置
		int pos = 0;

		while (pos != -1) {
			// parseStr is cut after each match, so j stays 0; "a||||b" split on "||||" gives ["a",
			// "b"], and a trailing separator adds a final "".
			pos = parseStr.indexOf(separator); // indexOf每找到一个分隔符就把位置赋给pos
			if (pos != -1) {
				tmp[k++] = parseStr.substring(j, pos);
				parseStr = parseStr.substring(pos + separator.length(),
						parseStr.length());
			}
		}
		tmp[k++] = parseStr.substring(j, parseStr.length());
		if (k == 0) {
			return result;
		}
		result = new String[k];
		for (int i = 0; i < k; i++) {
			result[i] = tmp[i];
		}

		return result;

	}

	/**
	 * 已原短信拆分出的短信段数组
	 * 
	 * @param s
	 *            需要拆分的短信
	 * @param maxLen
	 *            拆分的字符长度
	 * @return 已拆分成功的字符串数组
	 */
	public static String[] split(String s, int maxLen) {
		// Whitespace-only input also returns null because isEmpty trims.
		if (isEmpty(s)) {
			return null;
		}
		String[] results = null;
		ArrayList<String> tmpList = new ArrayList<String>();
		if (s.length() > maxLen) {
			String t = s;
			// For example, 150 characters with maxLen 66 give 66, 66 and 18; exactly 132 gives 66
			// and 66, since the loop stops once the rest equals maxLen.
			do {
				String st = t.substring(0, maxLen);
				tmpList.add(st);
				t = t.substring(maxLen, t.length());
			} while (t.length() > maxLen);
			tmpList.add(t);
			if (tmpList.size() > 0) {
				results = new String[tmpList.size()];
				for (int i = 0; i < tmpList.size(); i++) {
					results[i] = tmpList.get(i);
				}
			}
		} else { // 长度未超过maxLen，不用拆分
			results = new String[] { s };
		}
		return results;
	}

	/**
	 * 功能: GET方式请求URL
	 * 
	 * @param url
	 *            URL全路径
	 * @param params
	 *            请求参数
	 * @return 拼接好参数的URL
	 */
	public static String getUrlByGet(String url, Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		// An empty url returns "" whatever the params hold.
		if (isNotEmpty(url)) {
			sb.append(url);
			if (url.indexOf('?') < 0) {
				sb.append('?');
			}
			// The flag puts '&' before every pair except the first; pair order follows the map's
			// iteration order, and values are appended without encoding.
			boolean flag = false;
			for (Iterator<String> itKey = params.keySet().iterator(); itKey
					.hasNext();) {
				if (!flag) {
					flag = true;
				} else {
					sb.append('&');
				}
				String key = itKey.next();
				sb.append(key).append('=');
				String value = params.get(key);
				if (isNotEmpty(value)) {
					sb.append(value);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 功能:解析参数
	 * 
	 * @param params
	 * @return
	 */
	public static Map<String, String> parseUrlParam(String params) {
		Map<String, String> map = null;
		// Returns null for null or "" input, so callers must check for a null map.
		if (StringUtils.isNotEmpty(params)) {
			String[] strs = StringUtils.split(params, "&");
			map = new HashMap<String, String>();
			for (String param : strs) {
				int pos = param.indexOf('=');
				// A pair without '=' is stored with a null value, while "dst=" stores ""; the
				// value starts after the first '=', and with a repeated key the last one wins.
				if ((pos < 0) || (pos == param.length())) {
					map.put(param, null);
				} else {
					map.put(param.substring(0, pos), param.substring(pos + 1,
							param.length()));
				}
			}
			return map;
		}
		return map;
	}

	/**
	 * Parses a sample reply record and prints each key and its value.
	 */
	public static void main(String[] args) {
		String result = "id=9586&err=成功&src=1391106****&msg=你好吗&dst=&time=200610102000";
		Map<String, String> map = StringUtils.parseUrlParam(result);
		for (Iterator<String> itKey = map.keySet().iterator(); itKey.hasNext();) {
			String key = itKey.next();
			System.out.println(key + ":" + map.get(key));
		}

	}
}
