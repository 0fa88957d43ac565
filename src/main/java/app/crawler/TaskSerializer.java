/*
 * Turns objects into Base64 text of their Java serialization and back, and reads such text from an
 * HTTP request body; every failure is logged and reported as null.
 */
package app.crawler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;

public class TaskSerializer {

    public static byte[] serializeToBase64(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(baos));
            oos.writeObject(object);
            // Closing flushes the buffered stream into baos; taking the bytes before this would
            // miss data.
            oos.close();

            return Base64.encodeBase64(baos.toByteArray());
        }
        catch (IOException e) {
            ErrorLogger.logWithCause("Error serialize task", e);
            return null;
        }
    }

    public static Object deserializeFromBase64(byte[] task) {
        ObjectInputStream ois = null;
        try {
            byte[] serializedTask = Base64.decodeBase64(task);
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(serializedTask)));
            Object obj = ois.readObject();
            return obj;
        }
        catch (Exception e) {
            ErrorLogger.logWithCause("Error deserializing task", e);
            return null;
        }
        finally {
            try {
                if (ois != null)
                    ois.close();
            }
            catch (IOException ignore) {
                // Do nothing
            }
        }
    }

    public static Object deserializeRequest(final HttpServletRequest request) {
        // An empty body returns null before any buffer is allocated.
        if (request.getContentLength() == 0) {
            ErrorLogger.logMessage("request content length is 0");
            return null;
        }

        try {
            byte[] taskBytes = new byte[request.getContentLength()];
            // readLine stops at a line break or a full buffer; the unchunked Base64 from
            // serializeToBase64 holds no line break to stop at.
            request.getInputStream().readLine(taskBytes, 0, taskBytes.length);
            return deserializeFromBase64(taskBytes);
        }
        catch (IOException e) {
            ErrorLogger.logWithCause("Error deserializing task", e);
            return null;
        }
    }

}
