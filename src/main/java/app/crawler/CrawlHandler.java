package app.crawler;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class CrawlHandler {

	public static CrawlHandler instance;
	public abstract void process(JsonReader jsonReader) throws IOException;

}
