package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
	/**
	 * Loads a classpath resource looked up through this class and returns it as UTF-8 text; a
	 * missing resource or read error is logged and yields null rather than an exception.
	 */
	public static final String readResource(String resource){
		InputStream iis = null;
		String string = null;
		try {
			iis = StreamUtil.class.getResourceAsStream(resource);
			// Turning a missing resource into FileNotFoundException sends it to the same catch
			// block, so callers see null.
			if (iis == null) throw new FileNotFoundException(resource);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			int len = -1;  
			byte[] buffer = new byte[1024];  
			
			  
			while ((len = iis.read(buffer)) != -1) {  
			    baos.write(buffer, 0, len);  
			}  
			byte[] result = baos .toByteArray();  
			baos .close();  
			// Decoding only after all bytes are collected keeps multi-byte UTF-8 characters split
			// across 1024-byte reads intact.
			string = new String(result, "UTF-8");
		}catch (IOException e) {
			ErrorLogger.logError(e);
		}finally {
			try {
				if(iis != null)iis.close();
			} catch (IOException e) {
				ErrorLogger.logError(e);
			}
		}
		return string;
	}
	
	/**
	 * Same read loop for a caller-supplied stream, which this method closes; only IOException is
	 * caught, so a null stream throws NullPointerException.
	 */
	public static final String readStream(InputStream iis){
		String string = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			int len = -1;  
			byte[] buffer = new byte[1024];  
			
			  
			while ((len = iis.read(buffer)) != -1) {  
			    baos.write(buffer, 0, len);  
			}  
			byte[] result = baos .toByteArray();  
			baos .close();  
			string = new String(result, "UTF-8");
		}catch (IOException e) {
			ErrorLogger.logError(e);
		}finally {
			try {
				if(iis != null)iis.close();
			} catch (IOException e) {
				ErrorLogger.logError(e);
			}
		}
		return string;
	}
	
	
	/**
	 * Reads in 4096-byte chunks until end of stream. The caller's stream is always closed, even on
	 * failure.
	 */
	public static byte[] readAllBytes(InputStream in) throws IOException {
        byte[] tmp = new byte[4096];
        int size = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Only the size bytes read this pass are written, since the tail of tmp may hold an
            // earlier chunk.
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
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect.
        return out.toByteArray();
	}
}
