/*
 * Pins StringUtils behaviour on fixed inputs: splitting, building GET URLs, parsing key=value
 * replies and restoring GBK text read as Latin-1.
 */
package com.garleza.sms.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StringUtilsTest {
	@Test
	void splitsByLengthAtItsBoundary() {
		assertArrayEquals(new String[] { "abc" }, StringUtils.split("abc", 3));
		// A remainder shorter than the length becomes the last piece.
		assertArrayEquals(new String[] { "abc", "d" }, StringUtils.split("abcd", 3));
		assertArrayEquals(new String[] { "abc", "def" }, StringUtils.split("abcdef", 3));
	}

	@Test
	void splitsBySeparator() {
		// Two separators in a row yield an empty piece between them.
		assertArrayEquals(new String[] { "a", "", "b" }, StringUtils.split("a||||||||b", "||||"));
		assertArrayEquals(new String[] { "a" }, StringUtils.split("a", "||||"));
		// Blank input gives null rather than an empty array.
		assertNull(StringUtils.split(" ", "||||"));
		assertEquals(501, StringUtils.split("a" + "&a".repeat(500), "&").length);
	}

	@Test
	void buildsGetUrl() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", "u");
		params.put("dst", null);
		// A null value is written as nothing after its equals sign.
		assertEquals("http://h/send?name=u&dst=", StringUtils.getUrlByGet("http://h/send", params));
	}

	@Test
	void parsesGatewayReply() {
		// The trailing x has no equals sign yet is kept as a key with a null value.
		Map<String, String> map = StringUtils.parseUrlParam("num=1&success=13800000000,&faile=&err=发送成功&errid=0&x");
		assertEquals(6, map.size());
		assertEquals("1", map.get("num"));
		assertEquals("13800000000,", map.get("success"));
		assertEquals("", map.get("faile"));
		assertEquals("发送成功", map.get("err"));
		assertEquals("0", map.get("errid"));
		assertTrue(map.containsKey("x"));
		assertNull(map.get("x"));
	}

	@Test
	void changesLatin1TextToChinese() throws Exception {
		// GBK bytes decoded as ISO-8859-1 must come back as the original Chinese.
		assertEquals("你好", StringUtils.changToChinese(new String("你好".getBytes("GBK"), "ISO-8859-1")));
		assertNull(StringUtils.changToChinese(null));
	}
}
