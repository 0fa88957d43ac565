package app.crawler;

public final class Messages {
    /**
     * 消息格式器
     */
    private static MessageSource formatter;

    static {
        // Runs once when the class is first used; before the server's context is set, the
        // formatter looks the context up when it formats (see I18nMessages).
        formatter = new I18nMessages(AppContextHolder.getInstance().getDelegate());
    }

    /**
     * 格式化国际化资源文件内容
     */
    public static String format(String pattern, Object... params) {
        return formatter.format(pattern, params);
    }

    public static String getMessage(String pattern, Object... params) {
        return format(pattern, params);
    }

    public static String get(String pattern, Object... params) {
        return format(pattern, params);
    }

    public static String t(String pattern, Object... params) {
        return format(pattern, params);
    }

    /**
     * 获得国际化资源文件内容的JavaScript脚本
     */
    public static String getMessagesScript() {
        return formatter.getMessagesScript();
    }
}
