package app.crawler;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class CrawlHandler extends JsonReaderInternalAccess {

	public static CrawlHandler instance;
	public abstract void process(JsonReader jsonReader) throws IOException;

	@Override
	public void promoteNameToValue(JsonReader jsonReader) throws IOException {
		process(jsonReader);
	}

}
