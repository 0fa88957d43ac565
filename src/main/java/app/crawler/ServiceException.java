package app.crawler;

/**
 * 自定义运行时异常
 *
 */
public class ServiceException extends RuntimeException{

	public ServiceException(String message){
		super(message);
	}

	public ServiceException(Exception e){
		// Keeps only the text of e.toString(); e is not set as the cause.
		super("by " + e.toString());
	}
}
