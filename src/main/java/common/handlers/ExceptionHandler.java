/*
 * Reports an error by logging it and then forwarding text to email and Slack through helpers built
 * in the constructor. Each Handle overload builds its own text, and the private senders catch any
 * Throwable from a helper and only log it, so a failing channel does not reach the caller.
 */
package common.handlers;

import common.helpers.MailHelper;
import common.helpers.SlackHelper;
import common.helpers.TelegramHelper;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class ExceptionHandler {
	private TelegramHelper telegramHelper;
	private SlackHelper slackHelper;
	private MailHelper mailHelper;
	private String appName;
	private Logger logger;
	private Boolean isTestApplication;
	
	/**
	 * When built through this constructor alone, isTestApplication stays null.
	 */
	public ExceptionHandler(String appName, Logger logger){
		this.appName = appName;
		this.logger = logger;
		this.telegramHelper = new TelegramHelper(this.appName, this.logger);
		this.slackHelper = new SlackHelper(this.appName, this.logger);
		this.mailHelper = new MailHelper();
	}
	
	public ExceptionHandler(String appName, Logger logger, Boolean isTestApplication){
		// Runs the other constructor first, so the helpers exist before the flag is set.
		this(appName, logger);				
		this.isTestApplication = isTestApplication;
	}
	
	public void Handle(String message, Throwable e){
		this.logger.error(message, e);
		// Mail gets the full stack trace, while Slack gets only the exception's string form and
		// message.
		this.SendMailWithErrorMessage(message + "\r\n" + e.toString() + "\r\n" + ExceptionUtils.getStackTrace(e));
		this.SendSlackMessage(message + "\r\n" + e.toString() + "\r\n" + e.getMessage());
	}
	
	public void Handle(Throwable e){
		this.logger.error(e);
		this.logger.error(ExceptionUtils.getStackTrace(e));
		this.SendMailWithErrorMessage(ExceptionUtils.getStackTrace(e));
		// Uses the exception's string form when its message is null, as with a bare
		// NullPointerException.
		this.SendSlackMessage(e.getMessage() != null ? e.getMessage() : e.toString());
	}
	
	public void Handle(String message){
		this.logger.error(message);
		this.SendMailWithErrorMessage(message);
		this.SendSlackMessage(message);
	}
	
	private void SendMailWithErrorMessage(String message){
		// Catching Throwable keeps a mail failure from stopping the Slack send that Handle runs
		// next.
		try {
			mailHelper.sendMail(this.appName, message);
		} catch (Throwable e) {
			this.logger.error(e);
		}
	}
	
	private void SendTelegramMessage(String message){
		try {
			telegramHelper.SendMessage(message);
		} catch (Throwable e) {
			this.logger.error(e);
		}
	}
	
	private void SendSlackMessage(String message){
		try {
			this.slackHelper.sendMessage(message);
		} catch (Throwable e) {
			this.logger.error(e);
		}
	}
	
}
