package app.crawler;

/**
 * The component type of ComponentRegistry's crawlBotService slot. No caller reaches a member through it yet.
 */
public interface AccountStore {
}
