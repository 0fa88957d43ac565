package app.crawler;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Site backups (SiteDataApi). A backup is one zip in the file storage under "backup/", one entry per
 * table written by the table's CrawlEntityDao; every backup is recorded in the list
 * "backup/backups.json" of the file storage, which fetchData returns (as JSON).
 */
public class SiteDataServiceImpl implements SiteDataService {

	/**
	 * One list is shared by all backups. submitBackup rewrites it, and loadBackups reads it.
	 */
	private static final String LIST_KEY = "backup/backups.json";

	private AppContext context;

	public SiteDataServiceImpl(AppContext context) {
		this.context = context;
	}

	/** One recorded backup; siteIds null means every site, tables holds the row count per table. */
	static class Backup {
		Long id;
		String tag;
		String comment;
		Long[] siteIds;
		Map<String, Integer> tables;
		String file;
		Date createDate;
	}

	/**
	 * The backup tables in import order: sites first, then the tables whose ids the later ones map
	 * (email notices before deployments, deployments before URL checks). The DAOs read the context
	 * when built, so they are built on each call.
	 */
	private static CrawlEntityDao[] tables() {
		// Keep this order, because import walks it and a table can only map ids recorded by tables
		// before it.
		return new CrawlEntityDao[] { new SiteBackupDao(), new EmailNoticeDao(), new ScheduleTableDao(),
				new CrawlUrlStore(), new DeployTableRepository(), new UrlCheckSyncer(), new CrawlDataDao(),
				new CrawlBotTableSync(), new QueueTableDao() };
	}

	/** Table ids are the table (model class) names, also without their package. */
	private static boolean chosen(CrawlEntityDao dao, String[] tableNames) {
		if (tableNames == null) {
			return true;
		}
		String name = dao.getTableName();
		for (String tableName : tableNames) {
			// A name without a dot gives lastIndexOf -1, so the whole name is compared.
			// "com.soso.crawler.model.Crawler_SiteTable" matches both itself and
			// "Crawler_SiteTable".
			if (name.equals(tableName) || name.substring(name.lastIndexOf('.') + 1).equals(tableName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized String submitBackup(BackupRequest request) {
		List<CrawlEntityDao> daos = new ArrayList<CrawlEntityDao>();
		for (CrawlEntityDao dao : tables()) {
			if (chosen(dao, request.getTableNames())) {
				daos.add(dao);
			}
		}
		if (daos.isEmpty()) {
			// No table matched the names given, so nothing is written.
			return "0";
		}
		Backup backup = new Backup();
		// The id also names the zip file.
		backup.id = IdGenerator.nextId();
		backup.tag = request.getTag();
		backup.comment = request.getComment();
		backup.siteIds = request.getSiteIds();
		// Insertion order keeps the row counts in table order in the JSON.
		backup.tables = new LinkedHashMap<String, Integer>();
		backup.file = "backup/" + backup.id + ".zip";
		backup.createDate = new Date();
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(buffer);
			ZipWriter writer = new ZipWriter(zip, buffer);
			for (CrawlEntityDao dao : daos) {
				// true: everything is kept (server fields, bots and queues), as the backup is
				// restored on this server.
				dao.exportTable(writer, backup.siteIds, backup.tables, true);
			}
			// Closing writes the zip's central directory; the buffer is complete only after this.
			zip.close();
			FileService storage = context.getStorage();
			// The list is updated only after the zip has been saved.
			storage.saveFile(IdGenerator.nextId(), IdGenerator.nextId(), backup.file, buffer.toByteArray());
			List<Backup> backups = loadBackups();
			backups.add(backup);
			storage.saveFile(IdGenerator.nextId(), IdGenerator.nextId(), LIST_KEY,
					JsonUtil.toJson(backups).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Any failure, including a failed list save, reports "1". A zip that was already saved
			// is not removed.
			LogUtil.error(Messages.format("backup.exception2"), e);
			return "1";
		}
		return backup.id.toString();
	}

	@Override
	public String fetchData(Long siteId) {
		return fetchData(siteId, null);
	}

	/** The recorded backups of the site (all when null) with the ids given (all when null), as JSON. */
	@Override
	public String fetchData(Long siteId, Long[] backupIds) {
		List<Backup> found = new ArrayList<Backup>();
		for (Backup backup : loadBackups()) {
			// Arrays.asList compares with equals, so boxed ids match by value.
			if (hasSite(backup, siteId) && (backupIds == null || Arrays.asList(backupIds).contains(backup.id))) {
				found.add(backup);
			}
		}
		return JsonUtil.toJson(found);
	}

	/**
	 * Removes the site's rows from the backup tables kept per site (the site row last); the tables
	 * shared by all sites are left. False when there is no such site.
	 */
	@Override
	public Boolean deleteSite(Long siteId) {
		if (!context.getSiteTableDao().hasSite(siteId)) {
			return false;
		}
		CrawlEntityDao[] daos = tables();
		// Runs in reverse import order, so the site row goes last.
		for (int i = daos.length - 1; i >= 0; i--) {
			String query = daos[i].buildSiteQuery(siteId);
			// A query that ignores the site id marks a table shared by all sites. It is skipped so
			// that other sites keep their rows.
			if (!query.equals(daos[i].buildSiteQuery(null))) {
				context.getDataRepository().deleteByQuery(query);
			}
		}
		return true;
	}

	/**
	 * Restores the newest backup with the tag that holds the site (any backup with the tag when
	 * siteId is null). A backup of that one site overwrites the site while it exists; otherwise the
	 * sites are matched by name (a site not found is added).
	 */
	@Override
	public synchronized Boolean restoreSite(Long siteId, String tag) {
		Backup backup = null;
		for (Backup candidate : loadBackups()) {
			// There is no break, so the last match wins. That is the newest match, because the
			// list is only appended to.
			if ((tag == null ? candidate.tag == null : tag.equals(candidate.tag)) && hasSite(candidate, siteId)) {
				backup = candidate;
			}
		}
		if (backup == null) {
			return false;
		}
		CrawlDataHolder file = context.getStorage().readFileInfo(backup.file);
		if (file == null || file.getContent() == null) {
			return false;
		}
		Map<String, String> entries = new HashMap<String, String>();
		try {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.getContent()));
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				// read returns -1 at the end of each entry, which ends this loop.
				for (int n; (n = zip.read(buf)) > 0;) {
					content.write(buf, 0, n);
				}
				// Entries are keyed by name, and the name is the DAO's table name.
				entries.put(entry.getName(), new String(content.toByteArray(), StandardCharsets.UTF_8));
			}
			zip.close();
		} catch (IOException e) {
			// Wrapped so that the failure reaches the caller instead of a false result.
			throw new StorageException(e);
		}
		// Only a one-site backup of a site that still exists overwrites it. Otherwise null makes
		// the importers match by name or add.
		Long targetId = backup.siteIds != null && backup.siteIds.length == 1 && context.getSiteTableDao().hasSite(siteId) ? siteId
				: null;
		// One map serves all tables, so later imports see the ids recorded by earlier ones.
		Map<String, Map<Long, Long>> idMap = new HashMap<String, Map<Long, Long>>();
		for (CrawlEntityDao dao : tables()) {
			String content = entries.get(dao.getTableName());
			if (content != null) {
				// Tables with no entry in the zip are skipped.
				dao.importTable(content, targetId, idMap);
			}
		}
		return true;
	}

	private static boolean hasSite(Backup backup, Long siteId) {
		// A backup of all sites (null siteIds) matches only a null siteId.
		return siteId == null || (backup.siteIds != null && Arrays.asList(backup.siteIds).contains(siteId));
	}

	private List<Backup> loadBackups() {
		CrawlDataHolder file = context.getStorage().readFileInfo(LIST_KEY);
		if (file == null || file.getContent() == null) {
			// A missing list file means there are no backups yet.
			return new ArrayList<Backup>();
		}
		List<Backup> backups = (List<Backup>) JsonUtil.fromJson(new String(file.getContent(), StandardCharsets.UTF_8),
				new TypeToken<List<Backup>>() {
				}.getType());
		return backups == null ? new ArrayList<Backup>() : backups;
	}
}
