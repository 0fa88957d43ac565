package app.crawler;

/**
 * The component type of ComponentRegistry's crawlBotService slot.
 */
public interface CrawlBotService {
}
