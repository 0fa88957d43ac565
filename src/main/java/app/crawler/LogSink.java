/*
 * Abstract logging target with five levels, each taking a message with or without a Throwable;
 * only debug and info offer an enabled check for callers to test before building costly messages.
 */
package app.crawler;

public abstract class LogSink {

  public abstract void debug(String message);

  public abstract void debug(String message, Throwable t);

  public abstract void info(String message);

  public abstract void info(String message, Throwable t);

  public abstract void warn(String message);

  public abstract void warn(String message, Throwable t);

  public abstract void error(String message);

  public abstract void error(String message, Throwable t);

  public abstract void fatal(String message);

  public abstract void fatal(String message, Throwable t);

  public abstract boolean isDebugEnabled();

  public abstract boolean isInfoEnabled();
}
