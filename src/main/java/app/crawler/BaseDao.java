package app.crawler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import javax.jdo.FetchPlan;
import javax.jdo.PersistenceManager;

/**
 * Base of the backup-table DAOs. A table is one zip entry named by the table's model class and
 * holding its rows as a JSON array; the import reads such an entry back into model objects.
 */
public abstract class BaseDao implements CrawlEntityDao {

	/**
	 * Read once when a DAO is constructed, so a delegate changed later in the holder is not picked
	 * up (as in BaseActionMode).
	 */
	protected AppContext appContext = AppContextHolder.getInstance().getDelegate();

	/** Leaves out the fields the JDO enhancer adds (state manager, flags, detached state). */
	private static final ExclusionStrategy ENHANCER_FIELDS = new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// Fields are matched by name prefix only, so a model field whose name starts with dn
			// or jdo is also left out of every backup.
			return f.getName().startsWith("dn") || f.getName().startsWith("jdo");
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	};

	/**
	 * Rows are written and read with this same Gson, so the exclusions match both ways.
	 * serializeNulls keeps null fields in each row.
	 */
	private static final Gson GSON = new JsonBuilder().addExclusionStrategies(ENHANCER_FIELDS).serializeNulls().create();

	/**
	 * The rows of an entry written by writeTable, as new (not persistent) objects of the table's
	 * model class.
	 */
	protected List queryList(String content) {
		Class<?> type;
		try {
			// The entry name is a class name; the class is loaded and initialized through this
			// DAO's class loader.
			type = Class.forName(getTableName(), true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new StorageException(e);
		}
		return GSON.fromJson(content, TypeToken.getParameterized(List.class, type).getType());
	}

	protected void writeTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> tables) {
		writeTable(writer, siteIds, tables, null);
	}

	/**
	 * Writes the rows of the sites (every row when siteIds is null) as the entry named by the
	 * table, each field in fieldOverrides written with the value given there instead of its own,
	 * and puts the row count in tables under the table name.
	 */
	protected void writeTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> tables,
			Map<String, ?> fieldOverrides) {
		DataRepository repository = appContext.getDataRepository();
		PersistenceManager pm = repository.getPersistenceManager();
		JsonArray rows;
		try {
			// Every field, also those left out of the default fetch group (crawled data text).
			pm.getFetchPlan().setGroup(FetchPlan.ALL);
			List<?> found;
			if (siteIds == null) {
				found = repository.queryList(pm, buildSiteQuery(null));
			} else {
				found = repository.queryWithParam(pm, buildSitesQuery(siteIds), Arrays.asList(siteIds));
			}
			// The rows are detached before pm.close() in the finally block, so their fields can
			// still be read when they are serialized.
			Collection<?> detached = pm.detachCopyAll(found);
			rows = GSON.toJsonTree(detached).getAsJsonArray();
		} finally {
			pm.close();
		}
		// Overrides change only the JSON; the stored objects keep their own values.
		if (fieldOverrides != null) {
			for (JsonElement row : rows) {
				JsonObject fields = row.getAsJsonObject();
				for (Map.Entry<String, ?> field : fieldOverrides.entrySet()) {
					// A key the row lacks is added as a new field; an existing field is replaced.
					fields.add(field.getKey(), GSON.toJsonTree(field.getValue()));
				}
			}
		}
		try {
			writer.putEntry(new ZipEntry(getTableName()));
			writer.writeBytes(GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
			writer.closeCurrentEntry();
		} catch (IOException e) {
			throw new StorageException(e);
		}
		// The count is raised only after the entry has been written without error.
		writer.incrementEntryCount();
		// An empty result still writes the entry as [] and records 0.
		tables.put(getTableName(), rows.size());
	}

	/** The id stored for oldId under key, or null when the map has none. */
	protected Long resolveId(String key, Map<String, Map<Long, Long>> idMap, Long oldId) {
		Map<Long, Long> ids = idMap.get(key);
		// An unknown key and an unknown oldId both give null.
		return ids == null ? null : ids.get(oldId);
	}

	/** Maps oldId to newId under key, for the tables imported later. */
	protected void recordId(Map<String, Map<Long, Long>> idMap, String key, Long oldId, Long newId) {
		// The inner map for a key is created on first use; a repeated oldId keeps the last newId.
		Map<Long, Long> ids = idMap.get(key);
		if (ids == null) {
			ids = new HashMap<Long, Long>();
			idMap.put(key, ids);
		}
		ids.put(oldId, newId);
	}

	/**
	 * Ends an import. Every DataRepository write commits its own transaction, so nothing is left
	 * pending here.
	 */
	protected void flush() {
	}
}
