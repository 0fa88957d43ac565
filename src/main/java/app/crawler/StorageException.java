/*
 * Runtime exception for storage failures. Each constructor forwards its arguments unchanged to the
 * matching CrawlRuntimeException constructor, covering a message, one cause or an array of causes,
 * and an optional error-code object.
 */
package app.crawler;

public class StorageException extends CrawlRuntimeException {

	private static final long serialVersionUID = -5417416077196036470L;

	public StorageException() {
		super();
	}

	public StorageException(String msg) {
		super(msg);
	}

	public StorageException(String msg, Throwable[] mes) {
		super(msg, mes);
	}

	public StorageException(Throwable th) {
		super(th);
	}

	public StorageException(String msg, Throwable th) {
		super(msg, th);
	}

	public StorageException(String msg, Object errCode) {
		super(msg, errCode);
	}

	public StorageException(String msg, Throwable[] mes, Object errCode) {
		super(msg, mes, errCode);
	}

	public StorageException(String msg, Throwable th, Object errCode) {
		super(msg, th, errCode);
	}

}
