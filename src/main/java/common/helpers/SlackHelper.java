/*
 * Posts a message, prefixed with the app name, as a JSON body to the webhook URL in slack.webhook.
 */
package common.helpers;

import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

public class SlackHelper {
	private String appName;
	
	public SlackHelper(String appName, Logger logger){
		this.appName = appName;
	}
	
	public void sendMessage(String message) throws Exception{
		URLConnection connection = new URL(System.getProperty("slack.webhook")).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		// Escaping stops quotes and line breaks in the message from breaking the JSON string.
		connection.getOutputStream().write(("{\"text\":\"" + StringEscapeUtils.escapeJson(this.appName + ": " + message) + "\"}").getBytes("UTF-8"));
		// Reading the response sends the request and throws on an HTTP error status.
		connection.getInputStream().close();
	}
}
