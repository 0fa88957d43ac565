/*
 * Plain mutable holder for a byte array, a text string, an encoding name and a boxed status. Each
 * setter stores what it is given with no checks, so any field may be null and the fields need not
 * agree with each other.
 */
package app.crawler;

public class CrawlDataHolder {

	private byte[] content;

	private String text;

	private String encoding;

	private Integer status;

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
