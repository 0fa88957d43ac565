package app.crawler;

import com.soso.crawler.model.Crawler_CrawlBotTable;

import java.util.List;

/**
 * Robot services
 */
public interface CrawlBotApi {
  /**
   * Inserts a new bot.
   */
  Long insertBot(Crawler_CrawlBotTable bot);

  /**
   * Delete a bot
   */
  boolean deleteBot(Long id);

  /**
   * Updates a bot.
   */
  boolean updateBot(Crawler_CrawlBotTable bot);

  /**
   * Clears all bots.
   */
  void clearBots();

  /**
   * List bots.
   */
  List<Crawler_CrawlBotTable> listBots();

  /**
   * Reloads bots.
   */
  void reloadBots();

  /**
   * Lists the schedule items of the bots.
   */
  List<ScheduledItem> listBotStatuses();

  /**
   * Check if this service is enabled
   * @return whether it's enabled.
   */
  boolean isEnabled();

  /**
   * Check if this service is paused
   * @return whether it's paused.
   */
  boolean isPaused();

  /**
   * Checks for a bot with the given name.
   */
  boolean existsByName(String botName);

  /**
   * 返回机器人总数
   */
  Integer countBots();

  /**
   * 删除指定名称的robot对象
   */
  void removeBotByName(String name);
}
