/*
 * Resolves localized message text and builds a JavaScript message table for the client. The locale
 * string comes from CronRunMonitor first and from the context's language otherwise. Only
 * simplified and traditional Chinese are recognised, and any other locale falls back to the root
 * bundle. Bundles are created once per locale and cached in a static map shared by all instances.
 * format fills placeholders with MessageFormat. getMessagesScript merges root messages with locale
 * overrides and emits them with a lookup function.
 */
package app.crawler;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class I18nMessages implements MessageSource {
    private static final String BUNDLE_NAME = "com.soso.web.resources.front.messages";
    private static final Locale[] SUPPORTED_LOCALES = {
            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE
    };
    /**
     * Shared by every instance; a locale's bundle is built on first request and reused afterwards.
     */
    private static Map<Locale, MessageBundle> bundleCache = new HashMap<Locale, MessageBundle>();

    private AppContext context;

    public I18nMessages(AppContext context) {
        this.context = context;
    }

    /**
     * The language setting of the given context, else of the server's once it is set; "" (the
     * root bundle) outside a started server.
     */
    private String getLanguage() {
        AppContext ctx = context != null ? context : AppContextHolder.getInstance().getDelegate();
        return ctx == null ? "" : ctx.getConfigStore().getLanguage();
    }

    private static MessageBundle getBundle(Locale locale) {
        if (!bundleCache.containsKey(locale)) {
            bundleCache.put(locale, new MessageBundle(locale, BUNDLE_NAME));
        }
        return bundleCache.get(locale);
    }

    @Override
    public String format(String key, Object... args) {
        // The locale comes from the monitor first and from the config store's language otherwise. "zh_CN"
        // splits into language zh and country CN. "zh" gives an empty country. A string with three
        // or more parts keeps an empty country.
        String localeString = CronRunMonitor.getInstance().getMessage();
        if(localeString==null){
            localeString = getLanguage();
        }
        String []ss =localeString.split("_");
        String lang = ss[0],country="";
        if(ss.length==2){
            country = ss[1];
        }
        Locale locale = new Locale(lang,country);
        // Locale equality is exact, so "zh" with an empty country, or an empty string, gives an
        // unsupported locale and then the root bundle.
        if (!isSupportedLocale(locale)) {
            locale = Locale.ROOT;
        }

        String msg = getBundle(locale).getString(key);
        // Calling format(key) with no extra arguments passes an empty array, not null, so the
        // pattern is still processed by MessageFormat.
        if (args != null) {
            MessageFormat df = new MessageFormat("");
            df.setLocale(locale);
            df.applyPattern(msg);
            msg = df.format(args);
        }
        return msg;
    }

    /**
     * Builds a JavaScript snippet holding all messages of the current locale.
     */
    @Override
    public String getMessagesScript() {
        Map<String, String> i18n = new HashMap<String, String>();
        MessageBundle rootBundle = getBundle(Locale.ROOT);

        // Root entries are loaded first, so a key present in the locale bundle overwrites the root
        // text.
        for (String key : Collections.list(rootBundle.getKeys())) {
            try {
                i18n.put(key, rootBundle.getString(key));
            } catch (MissingResourceException e) {
                LogUtil.error(e.getMessage());
            }
        }

        String localeString = CronRunMonitor.getInstance().getMessage();
        if(localeString==null){
            localeString=getLanguage();
        }
        String []ss =localeString.split("_");
        String lang = ss[0],country="";
        if(ss.length==2){
            country = ss[1];
        }
        Locale locale = new Locale(lang,country);
        // Unlike format, the locale is not reset to root here, so for "en_US" the script's locale
        // variable reads en_US while only root messages are emitted.
        if (isSupportedLocale(locale)) {
            MessageBundle localeBundle = getBundle(locale);
            for (String key : Collections.list(localeBundle.getKeys())) {
                try {
                    i18n.put(key, localeBundle.getString(key));
                } catch (MissingResourceException e) {
                    LogUtil.error(e.getMessage());
                }
            }
        }

        StringBuffer sb = new StringBuffer();

        sb.append("var nc = {};\n");
        sb.append("var locale = '").append(locale.toString()).append("';\n");
        // The emitted function returns "__key__" for an unknown key. For an array it replaces
        // "{i}" with params[i], and otherwise it replaces "{0}" with params; JavaScript string
        // replace changes only the first occurrence.
        sb
                .append("nc.i18n=function(key, params){\n")
                .append(
                        "  var msg='';\n  if (typeof _i18n[key] == 'undefined') {\n    return '__' + key + '__';\n  } else {\n    msg= _i18n[key];\n  }\n")
                .append(
                        "  if(typeof(params)=='object' && (params instanceof Array)){\n")
                .append(
                        "  \tfor(i=0,len=params.length;i<len;i++){\n  \t\tvar regex='{'+i+'}';\n  \t\tmsg=msg.replace(regex, params[i]);\n  \t}\n")
                .append("  }else{\n  \tvar regex='{0}';\n  \tmsg=msg.replace(regex, params);\n")
                .append("  }\n").append("  return msg;\n").append("};\n");

        sb.append("var _i18n = {\n");
        int i = 0;
        // A comma goes before every entry after the first; HashMap iteration gives no fixed key
        // order.
        for (String key : i18n.keySet()) {
            if (i++ > 0) {
                sb.append(",");
            }
            sb.append(" '").append(key).append("' : '").append(
                    escapeQuotes(i18n.get(key))).append("'\n");
        }
        sb.append("};");
        return sb.toString();
    }

    private static String escapeQuotes(String text) {
        // Drops newlines and backslash-escapes single quotes, so it's becomes it\'s; keys are
        // written without this escaping.
        return text.replaceAll("\n", "").replaceAll("'", "\\\\'");
    }

    public static boolean isSupportedLocale(Locale locale) {
        for (Locale supported : SUPPORTED_LOCALES) {
            if (supported.equals(locale)) {
                return true;
            }
        }

        return false;
    }
}
