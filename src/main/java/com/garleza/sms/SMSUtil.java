/*
 * Sends text messages and reads replies through an HTTP GET gateway. sendSMS cuts long text into
 * parts and passes each to sendsms, which GBK-encodes it, calls request and maps the
 * "key=value&..." answer into an SMSResult. receiveSMS calls request on the receive address,
 * splits the answer into records on "||||" and parses each one the same way. request adds the
 * account parameters, builds the URL with StringUtils.getUrlByGet and reads the whole GBK body.
 * Every failure reaches the caller as SMSException carrying only the original message.
 */
package com.garleza.sms;

import com.garleza.sms.exception.SMSException;
import com.garleza.sms.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 短信工具类，通过GET方式请求短消息网关接口发送短信。
 */
public class SMSUtil {
	/**
	 * 短消息网关发送地址，可由系统属性 sms.url 改指
	 */
	private static final String SMS_URL = "http://sms.mobsms.net/send/g70send.aspx";

	/**
	 * 用户产品的最大标准长度
	 */
	private static final int MAX_SIZE = 70; // 如果是长短信则是66

	/**
	 * 短消息网关读取回复地址，可由系统属性 sms.receiveUrl 改指
	 */
	private static final String RECEIVE_URL = "http://sms.mobsms.net/send/readxmlsms.aspx";

	/**
	 * 读取手机发回的回复短信，没有回复时返回空数组
	 */
	public static SMSResult[] receiveSMS() throws SMSException {
		// Any exception, such as a record without a numeric id or without a time, becomes
		// SMSException, so one bad record fails the whole batch.
		try {
			String[] records = StringUtils.split(request(System.getProperty(
					"sms.receiveUrl", RECEIVE_URL), new HashMap<String, String>()), "||||");
			// split returns null for a blank answer, so having no replies yields an empty array,
			// not null.
			if (records == null)
				return new SMSResult[0];
			SMSResult[] results = new SMSResult[records.length];
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
			for (int i = 0; i < records.length; i++) {
				Map<String, String> map = StringUtils.parseUrlParam(records[i]);
				SMSResult result = new SMSResult();
				result.setSmsid(Integer.parseInt(map.get("id")));
				result.setErr(map.get("err"));
				result.setRecallPhone(map.get("src"));
				result.setRecallMsg(map.get("msg"));
				// Guarded because Integer.parseInt would throw on the empty value of "dst=".
				if (StringUtils.isNotEmpty(map.get("dst")))
					result.setDst(Integer.parseInt(map.get("dst")));
				result.setRecallTime(new Timestamp(format.parse(map.get("time"))
						.getTime()));
				results[i] = result;
			}
			return results;
		} catch (Exception e) {
			throw new SMSException(e.getMessage());
		}
	}

	/**
	 * Returns null for a blank message; if the gateway answer is empty the map is null and the
	 * result keeps all default values.
	 */
	private static SMSResult sendsms(String phone, String msg)
			throws SMSException {
		SMSResult result = null;

		if (StringUtils.isEmpty(msg))
			return null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("dst", phone);
			// Only the message is URL-encoded; the phone number is put into the URL as given.
			params.put("msg", URLEncoder.encode(msg, "GBK"));

			Map<String, String> map = StringUtils.parseUrlParam(request(System
					.getProperty("sms.url", SMS_URL), params));
			result = new SMSResult();
			if (map != null) {
				// num and errid are parsed only when present, and a non-numeric value throws and
				// is rethrown as SMSException.
				if (map.containsKey("num"))
					result.setNum(Integer.parseInt(map.get("num")));
				result.setSuccess(map.get("success"));
				result.setFaile(map.get("faile"));
				result.setErr(map.get("err"));
				if (map.containsKey("errid"))
					result.setErrid(Integer.parseInt(map.get("errid")));
			}
		} catch (Exception e) {
			// 后续错误处理
			throw new SMSException(e.getMessage());
		}

		return result;

	}

	/**
	 * GET方式请求短消息网关，返回网关的应答（GBK编码）
	 */
	private static String request(String smsUrl, Map<String, String> params)
			throws Exception {
		BufferedReader in = null;
		try {
			// Adds the account parameters to the caller's map, so callers pass a fresh map each
			// time.
			params.put("name", "YOUR_SMS_USER");
			params.put("pwd", "YOUR_SMS_PASSWORD");

			String surl = StringUtils.getUrlByGet(smsUrl, params);
			URL url = new URL(surl);
			URLConnection connection = url.openConnection();

			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection
					.getInputStream(), "GBK"));
			StringBuffer sb = new StringBuffer();
			String line;
			// readLine drops line breaks, so a multi-line answer is joined with no separator
			// between lines.
			while ((line = in.readLine()) != null)
				sb.append(line);
			return sb.toString();
		} finally {
			// A failure while closing is ignored so it cannot replace the returned body or the
			// exception already thrown.
			try {
				if (in != null)
					in.close();
			} catch (IOException e2) {

			}
		}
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
		// A blank message returns null rather than an empty array.
		if (StringUtils.isEmpty(msg))
			return null;

		int len = msg.length();
		// 判断是否发长短信
		if (len > MAX_SIZE) {
			// Parts are 66 characters so that a part plus the four-character "(未完)" marker is
			// exactly 70; for example, 100 characters become 66 + 34, and the first part is sent
			// as 70.
			String[] parts = StringUtils.split(msg, 66);
			if (parts != null) {
				results = new SMSResult[parts.length];
				for (int i = 0; i < parts.length; i++) {
					String message = parts[i];
					if (i != parts.length - 1)
						message = message + "(未完)";
					// Parts are sent one after another; if one throws, the later parts are not
					// sent and the earlier results are lost.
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
		// The text is five pieces of 20 characters each, 100 in all, so it goes out as two
		// messages.
		sendSMS("13800000000", "测试短信1测试短信1测试短信1测试短信1"
				+ "测试短信1测试短信1测试短信1测试短信1" + "测试短信1测试短信1测试短信1测试短信1"
				+ "测试短信1测试短信1测试短信1测试短信1" + "测试短信1测试短信1测试短信1测试短信1");
	}
}
