/*
 * Turns ClassNotFoundException into NoClassDefFoundError, keeping only the message.
 */
package app.crawler;

/**
 * 错误类型转换工具
 *
 */
public class ErrorConverter {

	public static NoClassDefFoundError toNoClassDefFoundError(ClassNotFoundException e) {
		return new NoClassDefFoundError(e.getMessage());
	}
}
