package app.crawler;

import java.io.Serializable;

/**
 * The body a crawl page is requested with; HttpFetcher keys the stored response by it.
 */
public class RequestBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String content;

	public RequestBody(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The copy has the same content string and is equal to this body.
	 */
	public RequestBody copy() {
		return new RequestBody(content);
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode go by content only, null included, so bodies with equal text find
		// the same stored response.
		return o instanceof RequestBody && (content == null ? ((RequestBody) o).content == null : content.equals(((RequestBody) o).content));
	}

	@Override
	public int hashCode() {
		return content == null ? 0 : content.hashCode();
	}
}
