package app.crawler;

import java.io.IOException;

public abstract class CrawlHandler {

	public static CrawlHandler instance;
	public abstract void process(JsonReader jsonReader) throws IOException;

}
