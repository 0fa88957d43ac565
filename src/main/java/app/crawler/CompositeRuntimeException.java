/*
 * A distinct subtype of CrawlRuntimeException, so callers can catch it apart from other crawl
 * errors. It offers eight constructors covering a message, a single cause or an array of causes,
 * and one formatting argument, in the combinations CrawlRuntimeException accepts.
 */
package app.crawler;

/**
 * Every constructor only forwards to CrawlRuntimeException; how messages, causes, cause arrays and
 * formatting arguments combine is decided there.
 */
public class CompositeRuntimeException extends CrawlRuntimeException {
	
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across recompilations of this
     * class.
     */
    private static final long serialVersionUID = -2509397285773802835L;

    public CompositeRuntimeException() {
        super();
    }

    public CompositeRuntimeException(String pMessage) {
        super(pMessage);
    }

    
    public CompositeRuntimeException(String pMessage, Throwable[] pExceptions) {
        super(pMessage, pExceptions);
    }

    
    public CompositeRuntimeException(Throwable pThrowable) {
        super(pThrowable);
    }

    
    public CompositeRuntimeException(String pMsg, Throwable pThrowable) {
        super(pMsg, pThrowable);
    }

    
    public CompositeRuntimeException(String pMessage, Object pArgument) {
        super(pMessage, pArgument);
    }

    
    public CompositeRuntimeException(String pMsg, Throwable[] pExceptions, Object pFormattingArguments) {
        super(pMsg, pExceptions, pFormattingArguments);
    }

    
    public CompositeRuntimeException(String pMsg, Throwable pThrowable, Object pFormattingArgument) {
        super(pMsg, pThrowable, pFormattingArgument);
    }

}
