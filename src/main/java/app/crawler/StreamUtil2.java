package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil2 {
	/**
	 * Reads in 4096-byte chunks until end of stream. The caller's stream is always closed, even on
	 * failure.
	 */
	public static byte[] readAllBytes(InputStream in) throws IOException {
        byte[] tmp = new byte[4096];
        int size = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while ((size=in.read(tmp))!=-1) {
                out.write(tmp, 0, size);
            }
        } finally {
        	if(out != null) {
        		out.close();
        	}
        	if(in != null) {
        		in.close();
        	}
        }
        return out.toByteArray();
	}
}
