package app.crawler;

/**
 * The executor of the SPIDER_RESET schedule: reloads the bots.
 */
public class SpiderResetHandler extends AbstractScheduleExecutor {
  private AppContext context;


  public SpiderResetHandler(AppContext appContext) {
    // The base class gets the context too; this copy is kept for the reload call.
    super(appContext);
    this.context = appContext;
  }

  /**
   * Reloads the bots.
   */
  @Override
  public void execute(ScheduleItem pfe) {


    // The schedule item is ignored; every run reloads all bots.
    context.getCrawlBotApi().reloadBots();

  }
}
