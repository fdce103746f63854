/*
 * Runs SMSUtil against a local GatewayStub started once per class, reached through the sms.url and
 * sms.receiveUrl system properties. Tests check how gateway replies map onto SMSResult fields and
 * that replies are read once. Any test that changes a shared property restores it.
 */
package com.garleza.sms;

import static org.junit.jupiter.api.Assertions.*;

import com.garleza.sms.exception.SMSException;
import com.sun.net.httpserver.HttpServer;
import gateway.GatewayStub;
import java.net.URL;
import java.net.URLEncoder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SMSUtilTest {
	private static HttpServer gateway;
	private static String base;

	@BeforeAll
	static void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		gateway = GatewayStub.start(0);
		base = "http://localhost:" + gateway.getAddress().getPort();
		System.setProperty("sms.url", base + "/send/g70send.aspx");
		System.setProperty("sms.receiveUrl", base + "/send/readxmlsms.aspx");
	}

	@AfterAll
	static void stopGateway() {
		gateway.stop(0);
	}

	@Test
	void sendsShortAndLongMessages() throws Exception {
		// The stub accepts only 1 followed by ten digits, so one number succeeds and 12345 goes to
		// faile.
		SMSResult[] results = SMSUtil.sendSMS("13800000000,12345", "测试短信");
		assertEquals(1, results.length);
		assertEquals(1, results[0].getNum());
		assertEquals("13800000000,", results[0].getSuccess());
		assertEquals("12345,", results[0].getFaile());
		assertEquals("发送成功", results[0].getErr());
		assertEquals(0, results[0].getErrid());

		// The stub refuses text over 70 characters, so these 140 must go out as three accepted
		// parts.
		results = SMSUtil.sendSMS("13800000000", "长".repeat(140));
		assertEquals(3, results.length);
		for (SMSResult result : results)
			assertEquals("发送成功", result.getErr());
	}

	@Test
	void refusesEmptyMessagesInvalidNumbersAndUnreachableGateways() throws Exception {
		assertNull(SMSUtil.sendSMS("13800000000", "  "));

		// With no valid number the stub answers errid 6008 and sends no success field.
		SMSResult refused = SMSUtil.sendSMS("12345", "测试短信")[0];
		assertEquals(0, refused.getNum());
		assertEquals(6008, refused.getErrid());
		assertNull(refused.getSuccess());

		// setProperty returns the old URL for the finally block; nothing is expected to listen on
		// port 1.
		String url = System.setProperty("sms.url", "http://localhost:1/send/g70send.aspx");
		try {
			assertThrows(SMSException.class, () -> SMSUtil.sendSMS("13800000000", "测试短信"));
		} finally {
			System.setProperty("sms.url", url);
		}
	}

	@Test
	void receivesRepliesOnce() throws Exception {
		reply("13911060000", "你好吗");
		reply("13911060001", "ok");
		SMSResult[] replies = SMSUtil.receiveSMS();
		assertEquals(2, replies.length);
		assertEquals("13911060000", replies[0].getRecallPhone());
		assertEquals("你好吗", replies[0].getRecallMsg());
		assertEquals("成功", replies[0].getErr());
		assertEquals(0, replies[0].getDst());
		// The stub stamps the time only to the minute, hence the two-minute tolerance.
		assertTrue(Math.abs(System.currentTimeMillis() - replies[0].getRecallTime().getTime()) < 120000);
		assertEquals(replies[0].getSmsid() + 1, replies[1].getSmsid());
		assertEquals("13911060001", replies[1].getRecallPhone());
		assertEquals("ok", replies[1].getRecallMsg());

		// The stub empties its queue on each read, so the second read finds nothing.
		assertEquals(0, SMSUtil.receiveSMS().length);
	}

	/** 模拟手机发回一条回复 */
	private static void reply(String src, String msg) throws Exception {
		// msg is encoded as UTF-8 because /mo decodes it that way.
		new URL(base + "/mo?src=" + src + "&msg=" + URLEncoder.encode(msg, "UTF-8")).openStream().close();
	}
}
