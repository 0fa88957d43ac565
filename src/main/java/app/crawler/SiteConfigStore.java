/*
 * Stores per-site settings keyed by site domain: int values set and read by key, boolean flags,
 * and site names.
 */
package app.crawler;

/**
 * 站点存储接口
 * 
 */
public interface SiteConfigStore {

  public void setSiteValue(String siteDomain, String key, int value);

  public Integer getSiteInt(String siteDomain, String key);

  public boolean isSiteFlag(String siteDomain, String siteFlag);

  public String getSiteName(Object siteDomain);

}
