/*
 * Tests the exception handler against an in-process GreenMail SMTP server and a local HTTP server
 * that records each webhook body. The constructor starts that server and sets the system
 * properties the helpers read, so this happens before any Handle call. JUnit builds a new
 * instance, and so a new server, for each test.
 */
package common.handlers;

import static org.junit.Assert.*;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.*;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import org.apache.log4j.Logger;
import org.junit.*;

public class ExceptionHandlerTest {
	@Rule
	public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);
	/**
	 * Holds the request bodies in the order they arrive.
	 */
	private List<String> slack = new ArrayList<>();
	private ExceptionHandler handler = new ExceptionHandler("app", Logger.getRootLogger());
	
	public ExceptionHandlerTest() throws Exception{
		// Port 0 lets the OS pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			slack.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("slack.webhook", "http://localhost:" + server.getAddress().getPort());
		// 3025 is the SMTP port used by ServerSetupTest.
		System.setProperty("mail.smtp.port", "3025");
		System.setProperty("mail.to", "ops@localhost");
	}
	
	@Test
	public void mailsStackTraceAndPostsToSlack(){
		handler.Handle("failed", new Exception("bad"));
		handler.Handle(new Exception());
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("at common.handlers.ExceptionHandlerTest."));
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[1]).startsWith("java.lang.Exception\r\n\tat "));
		assertEquals(Arrays.asList("{\"text\":\"app: failed\\r\\njava.lang.Exception: bad\\r\\nbad\"}", "{\"text\":\"app: java.lang.Exception\"}"), slack);
	}
	
	@Test
	public void postsToSlackWhenMailFails(){
		// With SMTP stopped, sending mail fails, yet the Slack post must still arrive.
		mail.stop();
		handler.Handle("down");
		assertEquals(Arrays.asList("{\"text\":\"app: down\"}"), slack);
	}
}
