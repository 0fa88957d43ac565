/*
 * Builds one instance of each crawler store and table from a single AppContext and hands them out
 * through getter and setter pairs. Code holding the context reaches any component through
 * context.getAppComponents(), as DlcTable does for its CocDataStore. Components are not wired to
 * each other here; each reaches a sibling only by going back through the context when it needs it.
 * The fields are plain and the accessors unsynchronized, so a setter swaps a component for later
 * getter calls with no guarantee for other threads.
 */
package app.crawler;

public class AppComponents {
    /**
     * Held under the name sessionTable though its type is ChapterTable; it is reached through
     * getSessionTable.
     */
    private ChapterTable sessionTable;
    /**
     * Typed CrawlStoreAccess but named userTable, and reached through getUserTable.
     */
    private CrawlStoreAccess userTable;
    private BookTable bookTable;
    /**
     * A BookChapterTable, separate from the ChapterTable held in sessionTable.
     */
    private BookChapterTable chapterTable;
    private DlcTable dlcTable;
    private DmcTable dmcTable;
    private ConfigTable configTable;
    private TaskTable taskTable;
    private CrawlerCache crawlerCache;
    private ItemStore itemStore;
    private RateTable rateTable;
    private PdcStore pdcStore;
    private SiteIdList siteIdList;
    private SiteCache siteCache;
    private DeployTable deployTable;
    private SiteConfigStore siteConfigStore;
    private JobTable jobTable;
    private TypedSettings typedSettings;
    private PropertyCache propertyCache;
    private CocDataStore cocDataStore;
    /**
     * An HtmlCache, reached through getHttpTable; the field and accessor names do not follow the
     * type.
     */
    private HtmlCache httpTable;
    /**
     * A CrawlDataCacheService, reached through getHistoryTable.
     */
    private CrawlDataCacheService historyTable;
    private QueueTable queueTable;
    private LockTable lockTable;
    private EventTable eventTable;
    private LbssStore lbssStore;
    /**
     * A NamespacedConfigStore, kept apart from configTable and siteConfigStore and reached through
     * getConfigStore.
     */
    private NamespacedConfigStore configStore;
    private IndexTable indexTable;
    private KeyTable keyTable;
    private CookieTable cookieTable;
    private CacheStore cacheStore;

    /**
     * Each component gets its own instance over the shared context. The PropertyCache is the
     * only one made through a factory method instead of a constructor.
     */
    public AppComponents(AppContext context) {
        // CocDataStore comes first, but DlcTable reads it only when getAllItems runs, through
        // whatever AppComponents the context returns then, so this order is not what makes that
        // lookup work.
        this.cocDataStore = new CocDataStore(context);
        this.sessionTable = new ChapterTable(context);
        this.userTable = new CrawlStoreAccess(context);
        this.bookTable = new BookTable(context);
        this.chapterTable = new BookChapterTable(context);
        this.dlcTable = new DlcTable(context);
        this.dmcTable = new DmcTable(context);
        this.configTable = new ConfigTable(context);
        this.taskTable = new TaskTable(context);
        this.crawlerCache = new CrawlerCache(context);
        // The field is typed ItemStore while the instance is ItemStoreImpl, so setItemStore can
        // install any other ItemStore.
        this.itemStore = new ItemStoreImpl(context);
        this.rateTable = new RateTable(context);
        this.pdcStore = new PdcStore(context);
        this.siteIdList = new SiteIdList(context);
        this.siteCache = new SiteCache(context);
        this.deployTable = new DeployTable(context);
        // Same pattern as itemStore: the SiteConfigStoreImpl instance sits behind the
        // SiteConfigStore type.
        this.siteConfigStore = new SiteConfigStoreImpl(context);
        this.jobTable = new JobTable(context);
        this.typedSettings = new TypedSettings(context);
        this.propertyCache = PropertyCache.getInstance(context);
        this.httpTable = new HtmlCache(context);
        this.historyTable = new CrawlDataCacheService(context);
        this.queueTable = new QueueTable(context);
        this.lockTable = new LockTable(context);
        this.eventTable = new EventTable(context);
        this.lbssStore = new LbssStore(context);
        this.configStore = new NamespacedConfigStore(context);
        this.indexTable = new IndexTable(context);
        this.keyTable = new KeyTable(context);
        this.cookieTable = new CookieTable(context);
        this.cacheStore = new CacheStore(context);
    }

    public ChapterTable getSessionTable() {
        return sessionTable;
    }

    /**
     * Setters replace the reference without checks; passing null makes the matching getter return
     * null, and code that already fetched the old component keeps using it.
     */
    public void setSessionTable(ChapterTable sessionTable) {
        this.sessionTable = sessionTable;
    }

    public CrawlStoreAccess getUserTable() {
        return userTable;
    }

    public void setUserTable(CrawlStoreAccess userTable) {
        this.userTable = userTable;
    }

    public BookTable getBookTable() {
        return bookTable;
    }

    public void setBookTable(BookTable bookTable) {
        this.bookTable = bookTable;
    }

    public BookChapterTable getChapterTable() {
        return chapterTable;
    }

    public void setChapterTable(BookChapterTable chapterTable) {
        this.chapterTable = chapterTable;
    }

    public DlcTable getDlcTable() {
        return dlcTable;
    }

    /**
     * A replacement DlcTable still takes its items from the CocDataStore of the AppComponents its
     * own context returns.
     */
    public void setDlcTable(DlcTable dlcTable) {
        this.dlcTable = dlcTable;
    }

    public DmcTable getDmcTable() {
        return dmcTable;
    }

    public void setDmcTable(DmcTable dmcTable) {
        this.dmcTable = dmcTable;
    }

    public ConfigTable getConfigTable() {
        return configTable;
    }

    public void setConfigTable(ConfigTable configTable) {
        this.configTable = configTable;
    }

    public TaskTable getTaskTable() {
        return taskTable;
    }

    public void setTaskTable(TaskTable taskTable) {
        this.taskTable = taskTable;
    }

    public CrawlerCache getCrawlerCache() {
        return crawlerCache;
    }

    public void setCrawlerCache(CrawlerCache crawlerCache) {
        this.crawlerCache = crawlerCache;
    }

    /**
     * Returns the ItemStoreImpl built in the constructor until setItemStore installs another.
     */
    public ItemStore getItemStore() {
        return itemStore;
    }

    public void setItemStore(ItemStore itemStore) {
        this.itemStore = itemStore;
    }

    public RateTable getRateTable() {
        return rateTable;
    }

    public void setRateTable(RateTable rateTable) {
        this.rateTable = rateTable;
    }

    public PdcStore getPdcStore() {
        return pdcStore;
    }

    public void setPdcStore(PdcStore pdcStore) {
        this.pdcStore = pdcStore;
    }

    public SiteIdList getSiteIdList() {
        return siteIdList;
    }

    public void setSiteIdList(SiteIdList siteIdList) {
        this.siteIdList = siteIdList;
    }

    public SiteCache getSiteCache() {
        return siteCache;
    }

    public void setSiteCache(SiteCache siteCache) {
        this.siteCache = siteCache;
    }

    public DeployTable getDeployTable() {
        return deployTable;
    }

    public void setDeployTable(DeployTable deployTable) {
        this.deployTable = deployTable;
    }

    public SiteConfigStore getSiteConfigStore() {
        return siteConfigStore;
    }

    public void setSiteConfigStore(SiteConfigStore siteConfigStore) {
        this.siteConfigStore = siteConfigStore;
    }

    public JobTable getJobTable() {
        return jobTable;
    }

    public void setJobTable(JobTable jobTable) {
        this.jobTable = jobTable;
    }

    public TypedSettings getTypedSettings() {
        return typedSettings;
    }

    public void setTypedSettings(TypedSettings typedSettings) {
        this.typedSettings = typedSettings;
    }

    /**
     * Returns the object from PropertyCache.getInstance(context) unless setPropertyCache replaced
     * it.
     */
    public PropertyCache getPropertyCache() {
        return propertyCache;
    }

    /**
     * Replaces the object obtained from PropertyCache.getInstance for this holder only; the
     * factory itself is not touched.
     */
    public void setPropertyCache(PropertyCache propertyCache) {
        this.propertyCache = propertyCache;
    }

    /**
     * The store DlcTable lists its items from.
     */
    public CocDataStore getCocDataStore() {
        return cocDataStore;
    }

    /**
     * Because DlcTable.getAllItems calls getCocDataStore on each call, a store set here changes
     * what DlcTable.clearAll walks from its next call on, if the context returns this holder.
     */
    public void setCocDataStore(CocDataStore cocDataStore) {
        this.cocDataStore = cocDataStore;
    }

    public HtmlCache getHttpTable() {
        return httpTable;
    }

    public void setHttpTable(HtmlCache httpTable) {
        this.httpTable = httpTable;
    }

    public CrawlDataCacheService getHistoryTable() {
        return historyTable;
    }

    public void setHistoryTable(CrawlDataCacheService historyTable) {
        this.historyTable = historyTable;
    }

    public QueueTable getQueueTable() {
        return queueTable;
    }

    public void setQueueTable(QueueTable queueTable) {
        this.queueTable = queueTable;
    }

    public LockTable getLockTable() {
        return lockTable;
    }

    public void setLockTable(LockTable lockTable) {
        this.lockTable = lockTable;
    }

    public EventTable getEventTable() {
        return eventTable;
    }

    public void setEventTable(EventTable eventTable) {
        this.eventTable = eventTable;
    }

    public LbssStore getLbssStore() {
        return lbssStore;
    }

    public void setLbssStore(LbssStore lbssStore) {
        this.lbssStore = lbssStore;
    }

    public NamespacedConfigStore getConfigStore() {
        return configStore;
    }

    public void setConfigStore(NamespacedConfigStore configStore) {
        this.configStore = configStore;
    }

    public IndexTable getIndexTable() {
        return indexTable;
    }

    public void setIndexTable(IndexTable indexTable) {
        this.indexTable = indexTable;
    }

    public KeyTable getKeyTable() {
        return keyTable;
    }

    public void setKeyTable(KeyTable keyTable) {
        this.keyTable = keyTable;
    }

    public CookieTable getCookieTable() {
        return cookieTable;
    }

    public void setCookieTable(CookieTable cookieTable) {
        this.cookieTable = cookieTable;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    /**
     * Last of the pairs; no getter builds a component lazily, so every getter returns what the
     * constructor or a setter stored.
     */
    public void setCacheStore(CacheStore cacheStore) {
        this.cacheStore = cacheStore;
    }

}
