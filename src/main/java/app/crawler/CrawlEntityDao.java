package app.crawler;

import java.util.Map;

/**
 * One table of a site backup: the JDOQL that selects its rows (for one site, every row when the
 * site is null, or for the site ids bound to the parameter p), the export of those rows as one zip
 * entry and the import of such an entry, rewriting the ids it refers to through the id map that
 * the tables imported before it filled.
 */
public interface CrawlEntityDao {

	/** The model class name; it names the table's zip entry and its id map. */
	String getTableName();

	/**
	 * A null siteId yields the query for every row of the table.
	 */
	String buildSiteQuery(Long siteId);

	/**
	 * The site ids are bound to the parameter p when the query runs; they are not written into the
	 * query text.
	 */
	String buildSitesQuery(Long[] siteIds);

	/**
	 * Writes the rows of the sites (all rows when siteIds is null) as one entry and puts the row
	 * count under the table name in tables. What the flag keeps (server-specific fields, whole
	 * tables) is up to each table.
	 */
	void exportTable(ZipEntryWriter writer, Long[] siteIds, Map<String, Integer> tables, boolean full);

	/**
	 * Stores the rows of an entry's content, mapping each old id to its stored id in idMap under
	 * the table name.
	 */
	void importTable(String content, Long siteId, Map<String, Map<Long, Long>> idMap);
}
