package app.crawler;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.soso.crawler.bean.SearchItem;

/**
 * The page one extraction reads (CrawlUtils, RecordExtractor): its URL and content, the parsed
 * DOM or the text cursor the fields need, the variables already extracted, and whether the
 * extraction was aborted (status -1).
 */
public class ExtractContext {

	/**
	 * Every field is null, false or 0 until it is set.
	 */
	private String url;
	private Node parentNode;
	private Node currentNode;
	private String content;
	private CrawlPageInfo pageInfo;
	private CrawlTarget target;
	private Document domDocument;
	private TextCursor textCursor;
	private List<SearchItem> variables;
	/**
	 * Only abort sets this, and nothing here clears it or the status, so a reused context stays
	 * aborted.
	 */
	private boolean aborted;
	private int status;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}

	public Node getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(Node currentNode) {
		this.currentNode = currentNode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public CrawlPageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CrawlPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public CrawlTarget getTarget() {
		return target;
	}

	public void setTarget(CrawlTarget target) {
		this.target = target;
	}

	/** The page as a DOM, set only when a field is extracted by XPath. */
	public Document getDomDocument() {
		return domDocument;
	}

	public void setDomDocument(Document domDocument) {
		this.domDocument = domDocument;
	}

	/** The cursor over the page text, set only when a field is extracted from the text. */
	public TextCursor getTextCursor() {
		return textCursor;
	}

	public void setTextCursor(TextCursor textCursor) {
		this.textCursor = textCursor;
	}

	public List<SearchItem> getVariables() {
		return variables;
	}

	public void setVariables(List<SearchItem> variables) {
		// Keeps the caller's list, not a copy, so later changes on either side are shared.
		this.variables = variables;
	}

	public boolean isAborted() {
		return aborted;
	}

	/** Stops the extraction: a required field had no value. The status becomes -1. */
	public void abort() {
		// Both fields change only here, so isAborted() is true exactly when getStatus() is -1.
		aborted = true;
		status = -1;
	}

	/** 0, or -1 once aborted. */
	public int getStatus() {
		return status;
	}
}
