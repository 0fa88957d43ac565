package app.crawler;

import com.soso.crawler.model.Crawler_CrawlBotTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills ComponentRegistry's crawlBotService slot and
 * is the context's bot service (Encoding): it keeps the Crawler_CrawlBotTable rows, read on first use
 * and again by reloadBots (the SPIDER_RESET job, a bot import), and reports one status per bot whose
 * subject is the bot's URL (SPIDER_CHECK_FREE clears the spider cache kept under it).
 */
public class CrawlBotServiceImpl implements AccountStore, Encoding {

    private final AppContext context;

    private volatile List<Crawler_CrawlBotTable> bots;

    public CrawlBotServiceImpl(AppContext context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reloadBots() {
        bots = context.getDataRepository().queryList("select from " + Crawler_CrawlBotTable.class.getName());
    }

    /** The subject is the bot's URL and the priority its rate. */
    @Override
    public List<ScheduledItem> listBotStatuses() {
        if (bots == null) {
            reloadBots();
        }
        List<ScheduledItem> items = new ArrayList<ScheduledItem>();
        for (Crawler_CrawlBotTable bot : bots) {
            ScheduledItem item = new ScheduledItem();
            item.setSubject(bot.getUrl());
            item.setPriority(bot.getRate());
            items.add(item);
        }
        return items;
    }

    @Override
    public Long insertBot(Crawler_CrawlBotTable bot) {
        throw new UnsupportedOperationException("insertBot");
    }

    @Override
    public boolean deleteBot(Long id) {
        throw new UnsupportedOperationException("deleteBot");
    }

    @Override
    public boolean updateBot(Crawler_CrawlBotTable bot) {
        throw new UnsupportedOperationException("updateBot");
    }

    @Override
    public void clearBots() {
        throw new UnsupportedOperationException("clearBots");
    }

    @Override
    public List<Crawler_CrawlBotTable> listBots() {
        throw new UnsupportedOperationException("listBots");
    }

    @Override
    public boolean isEnabled() {
        throw new UnsupportedOperationException("isEnabled");
    }

    @Override
    public boolean isPaused() {
        throw new UnsupportedOperationException("isPaused");
    }

    @Override
    public boolean existsByName(String botName) {
        throw new UnsupportedOperationException("existsByName");
    }

    @Override
    public Integer countBots() {
        throw new UnsupportedOperationException("countBots");
    }

    @Override
    public void removeBotByName(String name) {
        throw new UnsupportedOperationException("removeBotByName");
    }
}
