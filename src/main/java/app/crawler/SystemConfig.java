/*
 * Process-wide singleton over the properties loaded once from /system.properties. Typed getters
 * read a key through getProperty, which turns a missing key into "", and fall back to a fixed
 * default when the value is empty. setProperty changes only the in-memory set shared by every
 * caller until save writes it back to the same path.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SystemConfig 系统配置工具类, 封装了对配置文件的读取和保存
 */
public final class SystemConfig {
	public static final String PROPERTIES_PATH = "/system.properties";

	private Properties properties = null;

	/**
	 * Volatile together with the synchronized double check in getInstance, so the properties are
	 * loaded once and the instance is seen fully built by other threads.
	 */
	private static volatile SystemConfig systemConfig = null;

	private SystemConfig() {
		try {
			// On IOException the error is only logged and properties keeps its null value.
			properties = PropertiesUtil.loadPropertiesResource(PROPERTIES_PATH);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}

	public static SystemConfig getInstance() {
		if (systemConfig == null) {
			synchronized (SystemConfig.class) {
				if (systemConfig == null) {
					systemConfig = new SystemConfig();
				}
			}
		}
		return systemConfig;
	}

	/* 队列缓存容量 */
	public int getQueueCacheSize() {
		// A missing key arrives as "", so the empty test selects the default; "500" gives 500,
		// while a non-numeric value throws NumberFormatException.
		String cacheSize = getProperty("queue.cache.size");
		if (cacheSize != null && (!"".equals(cacheSize))) {
			return Integer.parseInt(cacheSize);
		}
		return 1000;
	}

	public int getUrlFetchExceptionTimes() {
		String time = getProperty("url.fetch.exception.times");
		if (time != null && (!"".equals(time))) {
			return Integer.parseInt(time);
		}
		return 1;
	}

	public int getUrlFetchRedirectsTimes() {
		// Redirect limits are read from two separate keys, here and in getRedirectsTimes, both
		// defaulting to 15 independently.
		String time = getProperty("url.fetch.redirects.times");
		if (time != null && (!"".equals(time))) {
			return Integer.parseInt(time);
		}
		return 15;
	}

	public int getUrlFetchTimeout() {
		String timeout = getProperty("url.fetch.timeout");
		if (timeout != null && (!"".equals(timeout))) {
			return Integer.parseInt(timeout);
		}
		return 60;
	}

	public String getUrlFetchEncoding() {
		String encoding = getProperty("url.fetch.encoding");
		if (encoding != null && (!"".equals(encoding))) {
			return encoding;
		}
		return "UTF-8";
	}

	/* url 下载时异常重复次数 */
	public int getUrlExceptionFetchTimes() {
		String time = getProperty("url.exception.fetch.times");
		if (time != null && (!"".equals(time))) {
			return Integer.parseInt(time);
		}
		return 2;
	}

	/* url 下载时跟踪转向的次数 */
	public int getRedirectsTimes() {
		String time = getProperty("redirects.times");
		if (time != null && (!"".equals(time))) {
			return Integer.parseInt(time);
		}
		return 15;
	}

	public int getFileDownloadRetryTimes() {
		String time = getProperty("file.download.rety.times");
		if (time != null && (!"".equals(time))) {
			return Integer.parseInt(time);
		}
		return 3;
	}

	/* 队列系统关闭时超时时间 */
	public int getQueueShutdownTimeout() {
		String timeout = getProperty("queue.shutdown.timeout");
		if (timeout != null && (!"".equals(timeout))) {
			return Integer.parseInt(timeout);
		}
		return 10;
	}

	/* 数据库单次删除最大记录数 */
	public int getDbRemoveLimit() {
		String limit = getProperty("db.remove.limit");
		if (limit != null && (!"".equals(limit))) {
			return Integer.parseInt(limit);
		}
		return 1000;
	}

	/**
	 * 获取系统运行环境
	 */
	public String getSystemEnv() {
		return getProperty("system.env");
	}

	/* 队列类型 */
	public String getQueueStore() {
		return getProperty("queue.store");
	}

	/* 队列存储类型为Redis时的配置信息, 只取第一个地址 */
	public Map<String, String> getQueueStoreRedis() {
		// Only the first comma-separated entry is used: "hostA:6379,hostB:6380" gives ip hostA and
		// port 6379. An entry with no colon throws ArrayIndexOutOfBoundsException, and a value of
		// only commas splits to an empty array, so the final null is returned.
		final String urlQueueRedis = getProperty("queue.store.redis");
		if (urlQueueRedis == null || "".equals(urlQueueRedis)) {
			return null;
		}
		final String[] arr = urlQueueRedis.split(",");
		for (final String str : arr) {
			final String[] redisConfig = str.split(":");
			final Map<String, String> map = new HashMap<String, String>();
			map.put("queue.store.redis.ip", redisConfig[0]);
			map.put("queue.store.redis.port", redisConfig[1]);
			return map;
		}
		return null;
	}

	/* 队列存储类型为ActiveMQ时的配置信息 */
	public Map<String, String> getQueueStoreActiveMQ() {
		final String urlQueueActiveMQ = getProperty("queue.store.activeMQ");
		if (urlQueueActiveMQ == null || "".equals(urlQueueActiveMQ)) {
			return null;
		}
		final Map<String, String> map = new HashMap<String, String>();
		map.put("queue.store.activeMQ", urlQueueActiveMQ);
		return map;
	}

	/* 缓存系统类型 */
	public String getSystemCache() {
		return getProperty("system.cache");
	}

	/* 系统缓存为Redis时的配置信息, 只取第一个地址 */
	public Map<String, String> getSystemCacheRedis() {
		// Parsed the same way as getQueueStoreRedis: first entry only, split on the colon into ip
		// and port.
		final String systemCache = getProperty("system.cache.redis");
		if (systemCache == null || "".equals(systemCache)) {
			return null;
		}
		final String[] arr = systemCache.split(",");
		for (final String str : arr) {
			final String[] redisConfig = str.split(":");
			final Map<String, String> map = new HashMap<String, String>();
			map.put("system.cache.redis.ip", redisConfig[0]);
			map.put("system.cache.redis.port", redisConfig[1]);
			return map;
		}
		return null;
	}

	/**
	 * Maps the queue.* keys to the jdbc-0.* names; an unset key becomes "" rather than null.
	 */
	public Map<String, String> getJdbcProperties() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("jdbc-0.proxool.alias", getProperty("queue.proxool.alias"));
		map.put("jdbc-0.proxool.driver-url", getProperty("queue.proxool.driver-url"));
		map.put("jdbc-0.user", getProperty("queue.user"));
		map.put("jdbc-0.password", getProperty("queue.password"));
		map.put("jdbc-0.proxool.maximum-connection-count", getProperty("queue.proxool.maximum-connection-count"));
		map.put("jdbc-0.proxool.minimum-connection-count", getProperty("queue.proxool.minimum-connection-count"));
		map.put("jdbc-0.proxool.simultaneous-build-throttle",
				getProperty("queue.proxool.simultaneous-build-throttle"));
		map.put("jdbc-0.table", getProperty("queue.table"));
		return map;
	}

	/**
	 * 基础路径
	 */
	public String getBasePath() {
		return getProperty("base.path");
	}

	/**
	 * 应用部署的上下文路径
	 */
	public String getContextPath() {
		return getProperty("context.path");
	}

	public Properties getProperties() {
		return properties;
	}

	public String getProperty(String key) {
		// Properties.get returns Object; a non-string value is converted with toString.
		final Object property = properties.get(key);
		if (property == null) {
			return "";
		}
		return property.toString();
	}

	public void setProperty(final String key, final String value) {
		// Affects the shared instance seen by all callers, but is lost unless save is called.
		properties.put(key, value);
	}

	public void save() {
		PropertiesUtil.storeProperties(PROPERTIES_PATH, properties);
	}
}
