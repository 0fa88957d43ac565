/*
 * Caches property strings under the "CONFIG" store type, loading missing keys from the owner's
 * property service. A null value is stored as "" so a key that was looked up and found absent
 * still counts as cached; getOrLoad turns "" back into null, while get returns "" as is.
 */
package app.crawler;

public class PropertyCache extends BaseServiceAccessor {

  private volatile static PropertyCache instance = null;
  private AppContext owner;

  private PropertyCache(AppContext owner) {
    super(owner.getCacheClient());
    this.owner = owner;
  }

  /**
   * Double-checked lazy singleton; the owner from the first call is kept and owners passed later
   * are ignored.
   */
  public final static PropertyCache getInstance(AppContext owner) {
    if (instance == null) {
      synchronized (PropertyCache.class) {
        if (instance == null) {
          instance = new PropertyCache(owner);
        }
      }
    }
    return instance;
  }

  public final String get(String key) {
    String val = null;
    if (contains(key)) {
      val = getStringStore().get(toKey(key));
    } else {
      LogUtil.info("Object not cached, with key '" + key + "'.");
    }

    return val;
  }

  public String getOrLoad(String key) {
    String val = null;
    if (contains(key)) {
      val = getStringStore().get(toKey(key));
      if ("".equals(val)) {
        val = null;
      }
    } else {
      // Cached even when the lookup yields null: a missing key becomes "" and the next call skips
      // the service.
      val = owner.getPropertyService().lookup(key);
      put(key, val);
    }
    return val;
  }

  public void put(String key, String val) {
    LogUtil.info("Object '" + key + "' cached.");
    if (val == null) {
      val = "";
    }
    getStringStore().put(toKey(key), val);
  }

  public boolean contains(String key) {
    return getStringStore().contains(toKey(key));
  }

  public void remove(String key) {
    getStringStore().remove(toKey(key));
  }

  @Override
  public String getStoreType() {
    return "CONFIG";
  }

}
