package app.crawler;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 配置存储
 */
public interface ConfigStore
{
	/**
	 * System settings (implemented by ConfigManager): locale and time zone, queue name, RPC auth,
	 * public key, SMTP password and a system report.
	 */
	void loadLocaleDefaults();

	void setTimeZoneId(String timeZoneId);

	void setLanguage(String language);

	TimeZone getTimeZone();

	String loadSmtpPassword();

	String decryptRsa(String encryptedText);

	void initialize();

	Locale getLocale();

	void setLocale(Locale locale);

	String getLanguage();

	void setPublicKey(String publicKey);

	String getPublicKey();

	void refreshSettings();

	void setQueueName(String queueName);

	String getQueueName();

	void setRpcAuth(String rpcAuth);

	String getRpcAuth();

	String buildSystemReport();

}
