package app.crawler;

/**
 * 标记接口
 */
public interface Cleanable {
}
