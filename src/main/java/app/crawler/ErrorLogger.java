/*
 * Sends error reports to LogUtil.error in a log-only form and a log-then-throw form, taking a
 * message, a cause, extra args or combinations of these. Every public method ends in logTrace,
 * which turns a cause into its full stack trace text before logging.
 */
package app.crawler;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * The fail methods log first and then throw CrawlRuntimeException; the matching log methods only log.
 * Because logging comes first, the message is recorded even if the exception is caught and
 * dropped.
 */
public final class ErrorLogger {

    /**
     * The cause is wrapped as the thrown exception's cause.
     */
    public static final void logAndThrow(Throwable error) {
        logTrace(null, error, null);
        throw new CrawlRuntimeException(error);
    }
    
    public static final void logError(Throwable error) {
        logTrace(null, error, null);
    }
    
    /**
     * log and logException are aliases for logError.
     */
    public static final void log(Throwable error) {
        logError(error);
    }
    
    public static final void logException(Throwable error) {
        logError(error);
    }
    
    public static final void failWithMessage(String message) {
        logTrace(message, null, null);
        // The cast selects the Throwable[] constructor overload; a bare null would be ambiguous
        // against the overload taking a single Throwable.
        throw new CrawlRuntimeException(message, (Throwable[]) null, null);
    }
    
    public static final void logMessage(String message) {
        logTrace(message, null, null);
    }
    
    public static final void failWithCause(String message, Throwable error) {
        logTrace(message, error, null);
        throw new CrawlRuntimeException(message, error, null);
    }
    
    public static final void logWithCause(String message, Throwable error) {
        logTrace(message, error, null);
    }
    
    public static final void failWithArgs(String message, Object args) {
        logTrace(message, null, args);
        throw new CrawlRuntimeException(message, (Throwable[]) null, args);
    }
    
    public static final void logWithArgs(String message, Object args) {
        logTrace(message, null, args);
    }
    
    public static final void failWithCauseArgs(String message, Throwable error, Object args) {
        logTrace(message, error, args);
        throw new CrawlRuntimeException(message, error, args);
    }
    
    public static final void logWithCauseArgs(String message, Throwable error, Object args) {
        logTrace(message, error, args);
    }
    
    /**
     * With both a message and a cause, the text is the message, CRLF, then the full stack trace.
     * With a cause only, it is the stack trace alone; with a message only, the message unchanged.
     * When both are null, null reaches LogUtil.error.
     */
    private static final void logTrace(String message, Throwable error, Object args) {
        if (error != null) {
            if (message != null) {
                message = message + "\r\n" + ExceptionUtils.getFullStackTrace(error);
            } else {
                message = ExceptionUtils.getFullStackTrace(error);
            }
        }
        
        LogUtil.error(message);
    }
}
