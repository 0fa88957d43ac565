package app.crawler;

/**
 * Site service (implemented by SiteServiceImpl).
 */
public interface SiteService {

    String getProviderName();

    String getSessionLabel(Long siteId);

    Long createSession(AccountProfile form);

    boolean isSessionValid(AccountProfile form);

    boolean checkToken(Long siteId, String newName);

    String getSessionToken(Long siteId);

    boolean isExpired(Long siteId);

    boolean isActive(Long siteId);
}
