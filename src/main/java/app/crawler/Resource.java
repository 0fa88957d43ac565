/*
 * Serializable description of a fetched resource: its display name, MIME type, HTTP method,
 * request and response headers, and a file key. The constructor sets both the key and the display
 * name to its argument. Setting a non-null resource id rewrites the key, while the display name
 * stays as it was.
 */
package app.crawler;

import java.io.Serializable;
import java.util.Map;

public class Resource implements Serializable {
	private static final long serialVersionUID = 4083582394194249765L;

	private String displayName;
	private String mimeType;
	private HttpMethod httpMethod;
	private Map<String, String> requestHeaders;
	private Map<String, String> responseHeaders;
	/**
	 * Has no setter; it changes only through the constructor or setResourceId.
	 */
	private String fileKey;
	private Long resourceId;
	
	public Resource(String fileKey) {
		this.fileKey = fileKey;
		this.displayName = fileKey;
	}

	public void setResourceId(Long resourceId) {
		if (resourceId != null) {
			// Example: id 42 gives the key ">42". A null id clears resourceId but keeps the last
			// key.
			this.fileKey = ">" + resourceId;
		}
		this.resourceId = resourceId;
	}
	
	public Long getResourceId() {
		return this.resourceId;
	}

	public String getFileKey() {
		return fileKey;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(Map<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(Map<String, String> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
}
