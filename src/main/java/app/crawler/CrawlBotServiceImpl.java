package app.crawler;

import com.soso.crawler.model.Crawler_CrawlBotTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fills ComponentRegistry's crawlBotService slot and
 * is the context's bot service (CrawlBotApi): it keeps the Crawler_CrawlBotTable rows, read on first use
 * and again by reloadBots (the SPIDER_RESET job, a bot import) and after each change, and reports one status per bot whose
 * subject is the bot's URL (SPIDER_CHECK_FREE clears the spider cache kept under it).
 */
public class CrawlBotServiceImpl implements CrawlBotService, CrawlBotApi {

    /**
     * JDOQL over every bot row. The url filters below are appended to it, and clearBots deletes
     * with it as it stands.
     */
    private static final String ALL = "select from " + Crawler_CrawlBotTable.class.getName();

    private final AppContext context;

    /**
     * Null until the first read. It is volatile so a list loaded by one thread is seen by the
     * others, and each reload swaps in a whole new list.
     */
    private volatile List<Crawler_CrawlBotTable> bots;

    public CrawlBotServiceImpl(AppContext context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reloadBots() {
        bots = context.getDataRepository().queryList(ALL);
    }

    /** The subject is the bot's URL and the priority its rate. */
    @Override
    public List<ScheduledItem> listBotStatuses() {
        List<ScheduledItem> items = new ArrayList<ScheduledItem>();
        // listBots loads the rows on first use.
        for (Crawler_CrawlBotTable bot : listBots()) {
            ScheduledItem item = new ScheduledItem();
            item.setSubject(bot.getUrl());
            item.setPriority(bot.getRate());
            items.add(item);
        }
        return items;
    }

    @Override
    public Long insertBot(Crawler_CrawlBotTable bot) {
        // The caller's id is dropped, so the returned id is the one the stored row carries.
        bot.setId(null);
        bot.setCreateDate(new Date());
        // A new bot starts with equal create and update dates.
        bot.setUpdateDate(bot.getCreateDate());
        Long id = ((Crawler_CrawlBotTable) context.getDataRepository().update(bot)).getId();
        reloadBots();
        return id;
    }

    @Override
    public boolean deleteBot(Long id) {
        if (context.getDataRepository().getById(Crawler_CrawlBotTable.class, id) == null) {
            return false;
        }
        context.getDataRepository().deleteObject(Crawler_CrawlBotTable.class, id);
        reloadBots();
        return true;
    }

    @Override
    public boolean updateBot(Crawler_CrawlBotTable bot) {
        Crawler_CrawlBotTable row = context.getDataRepository().getById(Crawler_CrawlBotTable.class, bot.getId());
        if (row == null) {
            return false;
        }
        // The stored create date is kept, so a caller cannot change it through an update.
        bot.setCreateDate(row.getCreateDate());
        bot.setUpdateDate(new Date());
        context.getDataRepository().update(bot);
        reloadBots();
        return true;
    }

    @Override
    public void clearBots() {
        context.getDataRepository().deleteByQuery(ALL);
        reloadBots();
    }

    @Override
    public List<Crawler_CrawlBotTable> listBots() {
        // This is a lazy first load. Callers that arrive together may each run the query, which
        // only repeats the read.
        if (bots == null) {
            reloadBots();
        }
        return bots;
    }

    @Override
    public boolean isEnabled() {
        throw new UnsupportedOperationException("isEnabled");
    }

    @Override
    public boolean isPaused() {
        throw new UnsupportedOperationException("isPaused");
    }

    /** Whether a bot has this URL. */
    @Override
    public boolean existsByName(String botName) {
        // Asks the store on each call rather than the cached list, and matches the name against
        // the url column.
        return !context.getDataRepository().queryList(ALL + " where url == :url", botName).isEmpty();
    }

    @Override
    public Integer countBots() {
        // Counts the cached list, loading it first if needed.
        return listBots().size();
    }

    /** Removes the bots with this URL. */
    @Override
    public void removeBotByName(String name) {
        context.getDataRepository().deleteByQueryWithParams(ALL + " where url == :url", name);
        reloadBots();
    }
}
