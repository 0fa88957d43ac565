/*
 * Base for HttpConnection implementations: setHeader is a no-op that drops every header, and close
 * delegates to disconnect. Streams, flushing, status code and content type are left to subclasses.
 */
package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractResponse implements HttpConnection {

	@Override
	public void setHeader(String name, String header) {
	}
	
	@Override
	public abstract OutputStream openOutputStream() throws IOException;
	
	@Override
	public abstract void flush() throws IOException ;
	
	@Override
	public abstract int getStatusCode() ;
	
	@Override
	public abstract String getContentType();

	@Override
	public abstract InputStream openInputStream() throws IOException;
	
	@Override
	public void close(){
		// Subclasses control closing only through disconnect.
		this.disconnect();
	}
	
	@Override
	public abstract void disconnect();
	
}
