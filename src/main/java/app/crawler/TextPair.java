package app.crawler;

import java.io.Serializable;

/**
 * The title and summary of a SiteTextProvider, as PairSerializer writes them.
 */
public class TextPair implements Serializable {
	/**
	 * No accessors are defined. PairSerializer writes both fields.
	 */
	private String title;
	private String summary;

	public TextPair(String title, String summary) {
		this.title = title;
		this.summary = summary;
	}
}
