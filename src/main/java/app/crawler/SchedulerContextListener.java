/*
 * Runs the scheduled-job check once a minute for the life of the web application.
 * contextInitialized puts CronTask on a single-thread scheduler, first after one minute and then
 * one minute after each run ends; contextDestroyed shuts it down. Each run waits until the
 * bootstrap listener marks the app initialized, touches the cron monitor, returns early when the
 * cron property is "stop", and otherwise runs the scheduled jobs and clears the monitor message.
 */
package app.crawler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 调度任务监听器。
 * 用于在应用程序启动和关闭时初始化和销毁调度任务。
 */
public class SchedulerContextListener implements ServletContextListener {
    // 调度任务线程池
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * 在应用程序关闭时调用。
     * 关闭调度任务线程池。
     * @param event 应用程序上下文事件
     */
    public void contextDestroyed(ServletContextEvent event) {
        scheduler.shutdown();
    }

    /**
     * 在应用程序启动时调用。
     * 启动定时任务，首次延迟一分钟，之后每次执行结束后间隔一分钟再执行。
     * @param event 应用程序上下文事件
     */
    public void contextInitialized(ServletContextEvent event) {
        // With a fixed delay runs never overlap; a slow run pushes the next one later.
        scheduler.scheduleWithFixedDelay(new CronTask(), 60*1000, 60*1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 定时任务类
     */
    class CronTask implements Runnable {
        @Override
        public void run() {
            try {
                // 应用未初始化时跳过
                if (!ContextBootstrapListener.initialized) return;

                AppContext appContext = AppContextHolder.getInstance().getDelegate();
                CronRunMonitor cronRunMonitor = CronRunMonitor.getInstance();
                // touch runs before the stop check. When the cron property is "stop", clearMessage
                // is not called.
                cronRunMonitor.touch(appContext);

                if ("stop".equalsIgnoreCase(appContext.getAppComponents().getPropertyCache().getOrLoad("system.property.cron"))) {
                    LogUtil.info(Messages.get("schedulingServlet.stop"));
                    return;
                }
                JobLauncher.getInstance(appContext).runScheduledJobs();

                cronRunMonitor.clearMessage();
            }
            catch (Exception ex) {
                // Catching here keeps one failing run from ending the schedule, since a periodic
                // task that throws is not run again.
                ErrorLogger.log(ex);
            }
        }
    }
}
