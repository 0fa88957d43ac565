/*
 * Declares storage operations on crawl URL records: lookups by id, crawl, URL or digest, status
 * updates, saves, merges, deletes, paged listing, and content searches with matching counts.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;

public interface UrlMatcher {
    public boolean existsUrl(String mimeType, Long id, String urlMd5);

    public String getPath(Long crawlId);


    public Crawler_CrawlUrlTable findUrl(Long crawlId, String url);

    boolean updateStatus(String status, Long id, Long crawlId);
    public boolean save(Crawler_CrawlUrlTable entity);


    public boolean deleteById(Long id);

    boolean addUrl(String url, Long siteId, Long scheduleId);

    boolean hasCrawlUrls(Long siteId);

    Crawler_CrawlUrlTable findPage(Long currentPage,final Integer pageSize);

    Crawler_CrawlUrlTable findLatest(Long crawlId, Integer size);

    int countByUrl(Long crawlId, String content);

    int deleteUrls(Long crawlId, String[] values);

    List<Crawler_CrawlUrlTable> searchUrls(final Long siteId, final String content, final String crawlDate,
                                            final Integer first, final Integer size);

    /**
     * Takes the same site, content and crawl-date filters as searchUrls, without its first and
     * size paging arguments.
     */
    int countMatches(Long siteId, String content, String crawlDate);

    /**
     * Pages by a first offset and a size, as searchUrls does, but takes them as primitive ints.
     */
    List<Crawler_CrawlUrlTable> listUrls(final Long crawlId, final int first, final int size);

    Crawler_CrawlUrlTable findById(Long id);

    Crawler_CrawlUrlTable merge(Crawler_CrawlUrlTable tb);

}
