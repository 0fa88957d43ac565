/*
 * Applies a language code such as "zh_CN" in three places. It saves the code as the
 * system.property.language setting, sets an NC_LANG cookie on the current response, and updates
 * the cached profile stored under the app URL. matches returns false for null or empty input and
 * true otherwise, so it acts as a switch rather than a test.
 */
package app.crawler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

public class LanguageSwitchService implements Serializable, StringMatcher {

	private static final long serialVersionUID = 8202548517129560165L;

	private AppContext context;

	public LanguageSwitchService(AppContext context) {
		this.context = context;
	}

	@Override
	public boolean matches(String lang) {
		if (lang == null || "".equals(lang))
			return false;
		// For "zh_CN", langs is {"zh", "CN"}. Any input that does not split into exactly two
		// parts, such as "en" or "a_b_c", gets an empty country.
		String[] langs = lang.split("_");
		String country = "";
		if (langs.length == 2)
			country = langs[1];
		// 更新配置文件的语言设置
		Map props = new HashMap<String, String>();
		props.put("system.property.language", lang);
		context.getComponentRegistry().getSystemSettings().saveSystemProperties(props);
		// 更新本地cookie语言设置
		setLanguageCookie(langs[0], country);
		// 更新缓存
		UserProfile profile = context.getAppComponents().getUserTable()
				.get(context.getAppUrl() + "/");
		if (profile != null) {
			profile.setTimezone(country);
			profile.setAddress(langs[0]);
			String uri = profile.getAddress();
			if (profile.getTimezone() != null && !"".equals(profile.getTimezone())) {
				// For "zh_CN" this builds "zh-CN", which is lowercased to "zh-cn". With an empty
				// country the path is just "zh".
				uri += "-" + profile.getTimezone();
			}
			profile.setLanguagePath(uri.toLowerCase());
			// The profile is looked up under the app URL key but written back under its nickname.
			context.getAppComponents().getUserTable().put(profile.getNickname(), profile);
		}
		return true;
	}

	private void setLanguageCookie(String lang, String country) {
		if (country != null && !"".equals(country)) {
			lang = lang + "_" + country;
		}
		Cookie cookie = new Cookie("NC_LANG", lang);
		cookie.setMaxAge(3600 * 24 * 30); // 有效期一个月
		cookie.setPath("/");
		CronRunMonitor.getInstance().getResponse().addCookie(cookie);
	}
}
