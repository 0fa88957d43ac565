/*
 * On each scheduling run, returns a JobLauncher for the shared application context unless the
 * cached cron property turns scheduling off.
 */
package app.crawler;

/**
 * Scheduling Task
 */
public class SchedulingTask extends RequestHandler {

  private AppContext context;

  public SchedulingTask() {
    this.context = AppContextHolder.getInstance().getDelegate();
  }

  /**
   * Executes at every scheduling.
   */
  @Override
  public JobLauncher handleRequest() {
    // Any case of "stop", e.g. "STOP", logs and returns null.
    if ("stop".equalsIgnoreCase(context.getAppComponents().getPropertyCache().getOrLoad("system.property.cron"))) {
      LogUtil.info(Messages.format("schedulingServlet.stop"));
      return null;
    }

    return JobLauncher.getInstance(context);
  }

}
