package com.garleza.sms;

import com.garleza.sms.exception.SMSException;
import com.garleza.sms.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 短信工具类，通过GET方式请求短消息网关接口发送短信。
 */
public class SMSUtil {
	/**
	 * 短消息网关发送地址
	 */
	private static final String SMS_URL = "http://sms.mobsms.net/send/g70send.aspx";

	/**
	 * 用户产品的最大标准长度
	 */
	private static final int MAX_SIZE = 70; // 如果是长短信则是66

	public static void receiveSMS() {
		// 后续处理
	}

	private static SMSResult sendsms(String phone, String msg)
			throws SMSException {
		SMSResult result = null;

		if (StringUtils.isEmpty(msg))
			return null;
		BufferedReader in = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", "YOUR_SMS_USER");
			params.put("pwd", "YOUR_SMS_PASSWORD");
			params.put("dst", phone);
			params.put("msg", URLEncoder.encode(msg, "GBK"));

			String surl = StringUtils.getUrlByGet(SMS_URL, params);
			URL url = new URL(surl);
			URLConnection connection = url.openConnection();

			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection
					.getInputStream()));

		} catch (Exception e) {
			// 后续错误处理
			throw new SMSException(e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e2) {

			}
		}

		return result;

	}

	/**
	 * 发送短信，自动完成短信超标长短拆分发送
	 * 
	 * @param phone
	 *            手机号码
	 * @param msg
	 *            短信内容
	 */
	public static SMSResult[] sendSMS(String phone, String msg)
			throws SMSException {
		SMSResult[] results = null;
		if (StringUtils.isEmpty(msg))
			return null;

		int len = msg.length();
		// 判断是否发长短信
		if (len > MAX_SIZE) {
			String[] ss = StringUtils.split(msg, 66);
			if (ss != null) {
				results = new SMSResult[ss.length];
				for (int i = 0; i < ss.length; i++) {
					String message = ss[i];
					if (i != ss.length - 1)
						message = message + "(未完)";
					results[i] = sendsms(phone, message);
				}
			}
		} else {
			results = new SMSResult[1];
			results[0] = sendsms(phone, msg);
		}
		return results;
	}

	public static void main(String[] args) throws SMSException {
		sendSMS("13800000000", "测试短信1测试短信1测试短信1测试短信1"
				+ "测试短信1测试短信1测试短信1测试短信1" + "测试短信1测试短信1测试短信1测试短信1"
				+ "测试短信1测试短信1测试短信1测试短信1" + "测试短信1测试短信1测试短信1测试短信1");
	}
}
