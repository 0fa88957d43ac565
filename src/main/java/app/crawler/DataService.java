package app.crawler;

/**
 * The component type of ComponentRegistry's crawlerDeployService slot.
 */
public interface DataService {
}
