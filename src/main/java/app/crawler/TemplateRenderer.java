package app.crawler;

import java.util.List;

import com.soso.crawler.model.Crawler_CrawlDataTable;

/**
 * Renders a page of a site's crawled data for SiteListServlet (JSON or RSS).
 */
public interface TemplateRenderer {

	String render(List<Crawler_CrawlDataTable> resultList, Long siteId);

	/**
	 * The content type to send with the rendered text.
	 */
	String getContentType();
}
