package app.crawler;

import java.util.List;

import org.jsoup.select.Elements;

/**
 * html解析器
 */
public interface Extractor
{
	/**
	 * Exposes the selected jsoup elements, their texts and the first text.
	 */
	Elements getElements();
	
	List<String> getAllTexts();

	String getFirstText();
	
}
