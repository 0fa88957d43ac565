/*
 * Relays a GET to another server's ping endpoint and streams that reply back as this servlet's
 * response body. doGet builds the target URL from a request parameter and opens a connection with
 * ten-second connect and read timeouts. It then hands the input stream to copyToResponse. Any
 * failure is rethrown unchanged through sneakyThrow.
 */
package app.crawler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PingProxyServlet extends HttpServlet {


    public void doPost(HttpServletRequest request, HttpServletResponse response) {

    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) {

        try {
            String server = request.getParameter("server");
            // The parameter is concatenated as-is, so a value ending in / yields .../ping. A
            // missing parameter gives the string nullping, which has no protocol and fails in the
            // URL constructor.
            String pingUrl = server + "ping";
            URL url = new URL(pingUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            InputStream inostr = conn.getInputStream();
            int resCode = conn.getResponseCode();
            copyToResponse(response, inostr);

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void copyToResponse(HttpServletResponse response, InputStream inostr) {
        //取回信息
        try {
            //create a buffer
            byte[] buf = new byte[1024];
            int len;
            //read & echo all contents
            ServletOutputStream out = response.getOutputStream();
            // Copies in chunks of up to 1024 bytes until read returns -1, then closes both
            // streams.
            while ((len = inostr.read(buf)) != -1)
                out.write(buf, 0, len);
            inostr.close();
            out.flush();
            out.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased to Throwable, so nothing is checked at run time. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) t;
    }

}
