package app.crawler;

import java.util.List;

import org.jsoup.select.Elements;

/**
 * html解析器
 */
public interface Extractor
{
	/**
	 * Exposes selected jsoup elements, found URLs and the page title.
	 */
	Elements selectElements();
	
	List<String> getUrls();

	String getTitle();
	
}
