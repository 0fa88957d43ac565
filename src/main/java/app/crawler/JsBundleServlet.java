/*
 * Serves the application's localized message script as a UTF-8 JavaScript response that clients
 * may cache publicly for two days. The body is built anew on every GET. Last-Modified is fixed
 * when the class loads. Any failure, checked or not, is rethrown unchanged.
 */
package app.crawler;

import java.io.BufferedOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.FastDateFormat;

public class JsBundleServlet extends HttpServlet {
    private static final long serialVersionUID = -2254800403119894384L;

    /**
     * Uses GMT with US English day and month names, as HTTP date headers require; FastDateFormat
     * is thread-safe, so one static instance serves concurrent requests.
     */
    private static final FastDateFormat httpDateFormat 
    = FastDateFormat.getInstance("EEE, dd MMM yyyy HH:mm:ss z", TimeZone.getTimeZone("GMT"), Locale.US);

    /**
     * Taken at class initialization, so it marks when the servlet class loaded, not when the
     * messages last changed.
     */
    private static final String lastModified = httpDateFormat.format(new Date());

    public void doGet(HttpServletRequest req, HttpServletResponse resp) {
        try {
            AppContext context = AppContextHolder.getInstance().getDelegate();
            // Content-Length below counts these encoded bytes, not the script's characters.
            byte[] resbytes = new I18nMessages(context).getMessagesScript().getBytes("UTF-8");
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 2);
            String expires = httpDateFormat.format(cal.getTime());

            // set headers and return the response
            resp.setHeader("Content-type", "text/javascript; charset=\"utf-8\"");
            resp.setHeader("Expires", expires);
            resp.setHeader("Cache-Control", "public");
            resp.setCharacterEncoding("UTF-8");
            resp.setHeader("Content-Length", String.valueOf(resbytes.length));
            resp.setHeader("Last-Modified", lastModified);
            
            BufferedOutputStream respOut = new BufferedOutputStream(resp.getOutputStream());
            respOut.write(resbytes);
            respOut.flush();
            respOut.close();
        } catch (Throwable t) {
            // Passes the original throwable on without wrapping it, IOException included.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions escape even though doGet
        // declares none.
        throw (T) thrown;
    }
}
