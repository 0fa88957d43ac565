package app.crawler;

/**
 * The component type of ComponentRegistry's crawlerDeployService slot. No caller reaches a member through it yet.
 */
public interface DataService {
}
