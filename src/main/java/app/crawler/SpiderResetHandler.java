package app.crawler;

/**
 * Reloads the bots when notified.
 */
public class SpiderResetHandler extends AbstractScheduleExecutor {
  private AppContext context;


  public SpiderResetHandler(AppContext appContext) {
    super(appContext);
    this.context = appContext;
  }

  /**
   * Reloads the bots.
   */
  @Override
  public void execute(ScheduleItem pfe) {


    // The notified item is ignored, and every notification reloads all bots.
    context.getCrawlBotApi().reloadBots();

  }
}
