/*
 * Sends a plain-text mail to the address in mail.to, configured entirely by JVM system properties.
 */
package common.helpers;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class MailHelper {
	public void sendMail(String subject, String text) throws Exception{
		MimeMessage mail = new MimeMessage(Session.getInstance(System.getProperties()));
		// With no argument, the sender comes from mail.from or the local address.
		mail.setFrom();
		mail.setRecipients(Message.RecipientType.TO, System.getProperty("mail.to"));
		mail.setSubject(subject);
		mail.setText(text);
		Transport.send(mail);
	}
}
