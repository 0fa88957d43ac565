package app.crawler;

/**
 * 字符集检测结果的监听接口。定义了通知检测到的字符集的方法。
 */
public interface CharsetListener {

    /**
     * 通知检测到的字符集。
     *
     * @param charset 字符集名称
     */
    void charsetDetected(String charset);
}
