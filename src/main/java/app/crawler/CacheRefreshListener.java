package app.crawler;

/**
 * Reloads the bots when notified.
 */
public class CacheRefreshListener extends AbstractScheduleExecutor {
  private AppContext service;


  public CacheRefreshListener(AppContext appContext) {
    super(appContext);
    this.service = appContext;
  }

  /**
   * Reloads the bots.
   */
  @Override
  public void execute(ScheduleItem pfe) {


    // The notified item is ignored, and every notification reloads all bots.
    service.getCrawlBotApi().reloadBots();

  }
}
