package app.crawler;

/**
 * 表示空的标记对象
 */
public class EmptyMarker {
}
