package app.crawler;

/**
 * 自定义运行时异常
 *
 */
public class ServiceException2 extends RuntimeException{

	public ServiceException2(String message){
		super(message);
	}

	public ServiceException2(Exception e){
		super("by " + e.toString());
	}
}
