package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
	public static final String readResource(String resource){
		InputStream iis = null;
		String string = null;
		try {
			iis = StreamUtil.class.getResourceAsStream(resource);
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
	
	
}
