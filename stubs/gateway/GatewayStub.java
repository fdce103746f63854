package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短消息网关的替身（stand-in），不是真正的网关：在本机代替 sms.mobsms.net，按收到的请求算出应答（GBK文本）。
 * <ul>
 * <li>GET /send/g70send.aspx?name=&pwd=&dst=&msg= 发送短信，msg按GBK编码</li>
 * <li>GET /mo?src=&msg= 模拟手机回复一条短信，msg按UTF-8编码</li>
 * <li>GET /send/readxmlsms.aspx 取回等待中的回复，随后清空</li>
 * </ul>
 * 启动：java -cp target/test-classes gateway.GatewayStub 端口
 */
public class GatewayStub implements HttpHandler {
	/** 等待取回的手机回复 */
	private final List<String> replies = new ArrayList<String>();

	private int nextId = 1;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new GatewayStub());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("短消息网关替身已启动，端口 " + args[0]);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body;
		if ("/send/g70send.aspx".equals(path)) {
			body = send(query(ex, "GBK"));
		} else if ("/send/readxmlsms.aspx".equals(path)) {
			body = String.join("||||", replies);
			replies.clear();
		} else if ("/mo".equals(path)) {
			Map<String, String> p = query(ex, "UTF-8");
			body = "id=" + nextId;
			replies.add(body + "&err=成功&src=" + p.get("src") + "&msg=" + p.get("msg") + "&dst=&time="
					+ new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
			nextId++;
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] bytes = body.getBytes("GBK");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String send(Map<String, String> p) {
		String msg = p.getOrDefault("msg", "");
		if (!p.containsKey("name") || !p.containsKey("pwd"))
			return "num=0&err=用户名或密码为空&errid=6001";
		if (msg.length() > 70)
			return "num=0&err=短信内容超过70个字&errid=6009";
		StringBuilder success = new StringBuilder();
		StringBuilder faile = new StringBuilder();
		int num = 0;
		for (String phone : p.getOrDefault("dst", "").split(",")) {
			if (phone.matches("1\\d{10}")) {
				num++;
				success.append(phone).append(',');
				System.out.println(phone + ": " + msg);
			} else if (!phone.isEmpty()) {
				faile.append(phone).append(',');
			}
		}
		if (num == 0)
			return "num=0&err=无效的手机号码&errid=6008";
		return "num=" + num + "&success=" + success + "&faile=" + faile + "&err=发送成功&errid=0";
	}

	/** 解析请求参数，空值视为未给出 */
	private static Map<String, String> query(HttpExchange ex, String charset) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int pos = pair.indexOf('=');
				if (pos > 0 && pos < pair.length() - 1)
					map.put(pair.substring(0, pos), URLDecoder.decode(pair.substring(pos + 1), charset));
			}
		}
		return map;
	}
}
