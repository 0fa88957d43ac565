package app.crawler;

/**
 * Scheduling Task
 */
public class SchedulingTask extends RequestHandler {

  private AppContext settings;

  public SchedulingTask() {
    this.settings = AppContextHolder.getInstance().getDelegate();
  }

  /**
   * Executes at every scheduling.
   */
  @Override
  public JobLauncher handleRequest() {
    if ("stop".equalsIgnoreCase(settings.getAppComponents().getDataStoreFactory().getOrLoad("system.property.cron"))) {
      LogUtil.info(Messages.format("schedulingServlet.stop"));
      return null;
    }

    return JobLauncher.getInstance(settings);
  }

}
