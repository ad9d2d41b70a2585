/*
 * Sends the app-prefixed message by HTTP GET to telegram.url.
 */
package common.helpers;

import java.net.URL;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class TelegramHelper {
	private String appName;
	
	public TelegramHelper(String appName, Logger logger){
		this.appName = appName;
	}
	
	public void SendMessage(String message) throws Exception{
		// telegram.url must already contain a query string, because the text is appended after &.
		new URL(System.getProperty("telegram.url") + "&text=" + URLEncoder.encode(this.appName + ": " + message, "UTF-8")).openStream().close();
	}
}
