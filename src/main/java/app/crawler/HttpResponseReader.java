/*
 * Wraps an already opened HttpURLConnection as a response. Headers and the request body go
 * straight to the connection. flush then reads the status code: it returns on 200 and otherwise
 * reads an error body and throws. Callers set headers and write output before flush, then read the
 * status, content type or input stream afterwards. A subclass can override onConnected to inspect
 * the connection once the status is known.
 */
package app.crawler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.caucho.hessian.client.HessianConnectionException;

/**
 * HttpURLConnection based request handler that reads the response status and body.
 */
public class HttpResponseReader extends AbstractResponse {
    private URL url;
    private HttpURLConnection conn;
    /**
     * Status of the last flush; it stays 500 when the status cannot be read.
     */
    private int code;
    /**
     * Body of the last response that was neither 200 nor 401, stored just before flush throws;
     * null until such a body is read.
     */
    private String resultString;
    /**
     * Charset used to decode error bodies in flush.
     */
    private String charset = "UTF-8";

    public HttpResponseReader(URL url, HttpURLConnection conn) {
        this.url = url;
        this.conn = conn;
    }

    /**
     * Sets the header in the HTTP request.
     */
    @Override
    public void setHeader(String key, String value) {
        // Must run before the connection is made, because HttpURLConnection rejects request
        // properties once it is connected.
        this.conn.setRequestProperty(key, value);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return conn.getOutputStream();
    }

    /**
     * Fallback for streams that report nothing available. It joins lines with CRLF and adds no
     * trailing terminator, so "a\nb\n" gives "a\r\nb". It closes both the reader and the stream.
     */
    private String readLines(InputStream in, String chs) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in, chs));
        String s;
        StringBuffer str = new StringBuffer();

        for (s = br.readLine(); s != null; ) {
            str.append(s);

            if ((s = br.readLine()) != null) {
                str.append("\r\n");
            }
        }
        br.close();
        in.close();
        return str.toString();
    }

    public String readStream(InputStream in, String charset)
            throws IOException {

        // available() is only an estimate; when it reports 0, the line reader handles the stream
        // instead.
        int length = in.available();

        if (length < 1)
            return readLines(in, charset);
        // Each read asks for at most 5120 bytes and never more than the free space left in the
        // buffer.
        int cache = 5120;
        cache = cache > length ? length : cache;
        // The buffer starts at the estimated length and doubles while the stream goes on, so the
        // whole body is decoded.
        byte[] data = new byte[length]; // 指定需要读取的字节流问题

        int pos = 0;
        while (true) {
            int len;
            len = in.read(data, pos, cache);
            if (len == -1)
                break;
            pos += len;
            int remaining = length - pos;

            // Example: available() of 3000 gives a 3000-byte buffer and a first read of up to 3000
            // bytes. Once the buffer is full it grows to 6000, and the 3000 free bytes become the
            // next read size.
            if (remaining < 1) {
                data = Arrays.copyOf(data, length * 2);
                remaining = length;
                length = data.length;
                cache = 5120;
            }
            if (remaining < cache) {
                cache = remaining;
            }
        }

        in.close();

        // Only the pos bytes actually read are decoded.
        return new String(data, 0, pos, charset);
    }

    /**
     * Sends the HTTP request.
     */
    @Override
    public void flush() throws IOException {

        if (conn instanceof HttpURLConnection) {


            HttpURLConnection httpConn = conn;
            // If the status read fails, code keeps this preset and flush returns without throwing.
            code = 500;

            try {
                code = httpConn.getResponseCode();
            } catch (Exception e) {
                return;
            }

            // Runs for every status that could be read, before any branch on its value.
            onConnected(httpConn);

            // On a 200 response the body is not read here; callers read it through openInputStream.
            if (code == 200) {
                return;
            }
            // A 401 ends in CrawlTaskException. Its message is the error body, or the status
            // message when there is no body, plus the URL.
            if (code == 401) {
                InputStream is = httpConn.getErrorStream();
                StringBuffer buffer = new StringBuffer();
                if (is != null) {
                    buffer.append(readStream(is, this.charset));
                } else {
                    buffer.append(httpConn.getResponseMessage());
                }
                throw new CrawlTaskException(buffer.toString() + ", '" + this.url + "'");
            } else {
                InputStream is = null;
                StringBuffer buffer = new StringBuffer();

                // For every other status the body is read only to build the exception message;
                // when getInputStream throws for an error status, control moves to the catch
                // blocks below.
                try {
                    is = httpConn.getInputStream();
                    if (is != null) {
                        buffer.append(readStream(is, this.charset));
                    } else {
                        is = httpConn.getErrorStream();
                        // find the error
                        if (is != null) {
                            buffer.append(readStream(is, this.charset));
                        }
                    }

                    resultString = buffer.toString();
                } catch (FileNotFoundException e) {
                    throw new HessianConnectionException("HessianProxy cannot connect to '" + this.url, e);
                } catch (IOException e) {
                    // Without an open stream only the exception text is available; otherwise the
                    // body gathered so far goes into the message.
                    if (is == null) {
                        throw new HessianConnectionException(this.code + ": " + e, e);
                    } else {
                        throw new HessianConnectionException(this.code + ": " + buffer, e);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }

                // Every status other than 200 and 401 ends here in an exception, including other
                // 2xx and 3xx codes.
                throw new HessianConnectionException("Status code:" + this.code + "\n" + resultString);
            }
        }
    }

    /**
     * for example String getCachecontrol = extractMatch(headerString,
     * "(?<=Location: ).+(?=\r\n)");
     *
     * @param source A text source
     * @param regex  A regular expression
     * @return Matching results
     */
    protected String extractMatch(String source, String regex) {
        // Returns the first match, or null when nothing matches or the match is blank; it also
        // prints the match's end offset to standard output.
        Pattern p1 = Pattern.compile(regex);
        Matcher m = p1.matcher(source);
        String result = null;
        if (m.find()) {
            result = m.group();
            if (result.trim().isEmpty()) {
                result = null;
            }
            System.out.println(m.end());
        }
        return result;
    }

    /**
     * Empty hook; subclasses override it to inspect the connection after the status code is read.
     */
    protected void onConnected(HttpURLConnection conn) {
    }

    @Override
    public int getStatusCode() {
        return this.code;
    }

    @Override
    public String getContentType() {
        return conn.getContentType();
    }

    /**
     * Returns the body stored by flush; null when flush returned on 200 or read no body.
     */
    public String getBody() {
        return this.resultString;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        // Reads the 200 response body that flush leaves unread.
        return conn.getInputStream();
    }

    @Override
    public void close() {

    }

    /**
     * disconnect, not close, is what releases the connection.
     */
    @Override
    public void disconnect() {
        conn.disconnect();
    }

}
