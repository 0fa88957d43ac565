package app.crawler;

import com.caucho.hessian.client.AbstractHessianConnection;
import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianConnectionFactory;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * One Hessian call over HttpURLConnection, opened through a given proxy (none when null) and
 * carrying fixed extra headers (BaseRpcClient).
 */
public class HessianHttpConnection extends AbstractHessianConnection {

	private final URL url;

	private final HttpURLConnection conn;

	private int statusCode;

	private String statusMessage;

	private InputStream inputStream;

	public HessianHttpConnection(URL url, HttpURLConnection conn) {
		this.url = url;
		this.conn = conn;
	}

	@Override
	public void addHeader(String key, String value) {
		conn.addRequestProperty(key, value);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return conn.getOutputStream();
	}

	/**
	 * Anything but 200 fails with the status and the error body the server sent.
	 */
	@Override
	public void sendRequest() throws IOException {
		statusCode = 500;
		try {
			statusCode = conn.getResponseCode();
		} catch (Exception e) {
		}
		statusMessage = conn.getResponseMessage();
		if (statusCode != 200) {
			StringBuilder sb = new StringBuilder();
			InputStream is = conn.getErrorStream();
			if (is != null) {
				int ch;
				while ((ch = is.read()) >= 0) {
					sb.append((char) ch);
				}
				is.close();
			}
			throw new HessianConnectionException(url + " " + statusCode + " " + statusMessage + " " + sb);
		}
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public String getContentEncoding() {
		return conn.getContentEncoding();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (inputStream == null) {
			inputStream = conn.getInputStream();
		}
		return inputStream;
	}

	@Override
	public void close() throws IOException {
		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
	}

	@Override
	public void destroy() throws IOException {
		close();
		conn.disconnect();
	}

	/**
	 * Opens each call's connection through the proxy and adds the headers to it.
	 */
	public static class Factory implements HessianConnectionFactory {

		private final Proxy proxy;

		private final Map<String, String> headers;

		private HessianProxyFactory proxyFactory;

		public Factory(Proxy proxy, Map<String, String> headers) {
			this.proxy = proxy;
			this.headers = headers;
		}

		@Override
		public void setHessianProxyFactory(HessianProxyFactory factory) {
			this.proxyFactory = factory;
		}

		@Override
		public HessianConnection open(URL url) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) (proxy == null ? url.openConnection()
					: url.openConnection(proxy));
			if (proxyFactory != null && proxyFactory.getConnectTimeout() > 0) {
				conn.setConnectTimeout((int) proxyFactory.getConnectTimeout());
			}
			if (proxyFactory != null && proxyFactory.getReadTimeout() > 0) {
				conn.setReadTimeout((int) proxyFactory.getReadTimeout());
			}
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			HessianHttpConnection connection = new HessianHttpConnection(url, conn);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.addHeader(header.getKey(), header.getValue());
				}
			}
			return connection;
		}
	}
}
