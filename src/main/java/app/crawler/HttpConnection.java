package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** HttpConnection */
public interface HttpConnection {
	/**
	 * Add an HTTP Request Header field and value.
	 * @param key field
	 * @param value value
	 */
	public void setHeader(String key, String value);

	/**
	 * Open an output stream to be able to write bytes to the request.
	 * @return output stream
	 * @throws IOException if an I/O error occurs
	 */
	public OutputStream openOutputStream() throws IOException;

	/**
	 * Flush the output stream
	 * @throws IOException if an I/O error occurs
	 */
	public void flush() throws IOException;

	/**
	 * Get the status code associated with the response message just received.
	 * @return HTTP status code
	 */
	public int getStatusCode();

	/**
	 * Get the value of the "Content Type" header field.
	 * @return the value of the field, or null if not available.
	 */
	public String getContentType();

	/**
	 * Open a data input stream for this connection.
	 * @return An input stream for this connection.
	 * @throws IOException if an I/O error occurs
	 */
	public InputStream openInputStream() throws IOException;

	/**
	 * Free the resources used by this connection (particularly streams).
	 */
	public void close();

	/**
	 * disconnection
	 */
	public void disconnect();
}
