/*
 * A LogSink that passes each level, with or without a throwable, straight to a log4j Logger named
 * at construction. DEFAULT is a shared sink under the name "Default", and create builds the same
 * object as the constructor. The level checks ask the same Logger, so they follow log4j's
 * configuration for that name.
 */
package app.crawler;

import org.apache.log4j.Logger;

/**
 * {@link Log4jLogSink}是一个日志记录器
 *
 */
public class Log4jLogSink extends LogSink {
  /**
   * Built during class initialization, so the name resolves through log4j's configuration as soon
   * as the class loads.
   */
  final static public Log4jLogSink DEFAULT = Log4jLogSink.create("Default");
  private final Logger logger;

  public static Log4jLogSink create(String name) {
    return new Log4jLogSink(name);
  }

  /**
   * 初始化日志构造函数
   */
  public Log4jLogSink(String name) {
    this.logger = Logger.getLogger(name);
  }

  /**
   * Returns LogService.class rather than this sink's own class.
   */
  public Class<?> getLogClass() {
    return LogService.class;
  }

  @Override
  public void debug(String message) {
    logger.debug(message);
  }

  @Override
  public void debug(String message, Throwable t) {
    logger.debug(message, t);
  }

  @Override
  public void info(String message) {
    logger.info(message);
  }

  @Override
  public void info(String message, Throwable t) {
    logger.info(message, t);
  }

  @Override
  public void warn(String message) {
    logger.warn(message);
  }

  @Override
  public void warn(String message, Throwable t) {
    logger.warn(message, t);
  }

  @Override
  public void error(String message) {
    logger.error(message);
  }

  @Override
  public void error(String message, Throwable t) {
    logger.error(message, t);
  }

  @Override
  public void fatal(String message) {
    logger.fatal(message);

  }

  @Override
  public void fatal(String message, Throwable t) {
    logger.fatal(message, t);
  }

  @Override
  public boolean isDebugEnabled() {
    return logger.isDebugEnabled();
  }

  @Override
  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }
}
