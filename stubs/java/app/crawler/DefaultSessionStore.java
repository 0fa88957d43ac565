package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the crawl engine, which is outside this program: the session store
 * CachedStoreProvider shares for every identity (RpcApiClient is the remote form of this
 * contract). It runs a crawl task in this process: registerHandler fetches the task's URL with the
 * context's fetcher, extracts it with the site's page rules (SiteLookup.findSite under the task's
 * site key: multi-record pages, variables, next-page links and their page limit) through
 * CrawlUtils, and follows the next-page links; each page's records go back through
 * CrawlDataSender.submitCrawlData, the queued SPIDER_CRAWL_DATA_RETURN task an engine sends.
 * unregisterHandler ends a task's crawl after the page in hand.
 */
public class DefaultSessionStore implements SessionStore {

    private final AppContext context;

    /** The URLs whose crawl is running. */
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public DefaultSessionStore(AppContext context) {
        this.context = context;
    }

    /**
     * Crawls the task's URL and its next pages; a site key naming no site, or a page that can't be
     * fetched, fails the task.
     */
    @Override
    public void registerHandler(TaskConfig config) {
        CrawlPageInfo page = context.getSiteLookup().findSite(config.getTaskUrl(), config.getEndUrl());
        if (page == null) {
            throw new ServiceException(Messages.format("crawlDataApi.crawl.form.error"));
        }
        String url = config.getEndUrl();
        running.add(config.getEndUrl());
        try {
            for (int index = 0; url != null && running.contains(config.getEndUrl()); index++) {
                page.setPageIndex(index);
                CrawlTarget target = context.getPageFetcher().resolve(page, url, true, null, null);
                List<List<SearchItem>> records = new ArrayList<List<SearchItem>>();
                List<SearchItem> rules = new ArrayList<SearchItem>();
                for (List<SearchItem> group : page.getPageGroups()) {
                    CrawlUtils.crawlPage(group, records, page, target, Integer.valueOf(0), url, config.getMaxDepth(), true);
                    rules.addAll(group);
                }
                if (!records.isEmpty()) {
                    new CrawlDataSender(context).submitCrawlData(records, config.getEndUrl(), url, config.getTaskUrl(),
                            url, config.getRefererUrl(), config.getOwnerId(), null, config.getThreadCount(),
                            config.getMaxDepth());
                }
                CrawlUtils.loadNextPageUrl(rules, new ArrayList<List<SearchItem>>(), page, target, url);
                url = page.getNextPageUrl();
            }
        } catch (IOException e) {
            throw new ServiceException(url + ": " + e);
        } finally {
            running.remove(config.getEndUrl());
        }
    }

    /**
     * The server this store belongs to: this server's own URL, where the engine runs.
     */
    @Override
    public String getSpiderName() {
        return context.getAppUrl();
    }

    @Override
    public void unregisterHandler(TaskConfig config) {
        running.remove(config.getEndUrl());
    }

    @Override
    public void removeEntry(String key) {
        throw new UnsupportedOperationException("removeEntry");
    }

    @Override
    public CrawlState createSpecQuery(String className, SessionState state) {
        throw new UnsupportedOperationException("createSpecQuery");
    }

    @Override
    public CrawlState createQuery(String className, String nodeCode) {
        throw new UnsupportedOperationException("createQuery");
    }

    @Override
    public CrawlState createFilter(String rootCode, String nodeCode) {
        throw new UnsupportedOperationException("createFilter");
    }

    @Override
    public CrawlState createJoinQuery(String className, String rootCode, String nodeCode) {
        throw new UnsupportedOperationException("createJoinQuery");
    }

    /**
     * No user agent of its own: pages are fetched with the site's HTTP request settings.
     */
    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getRpcAuth() {
        return context.getConfigStore().getRpcAuth();
    }
}
