package app.crawler;

/**
 * 错误上报接口。定义了错误上报的方法。
 */
public interface ErrorReporter {

    /**
     * 上报错误信息。
     *
     * @param errorMessage 错误信息字符串
     */
    void reportError(String errorMessage);
}
