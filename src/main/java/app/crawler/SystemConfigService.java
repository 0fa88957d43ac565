/*
 * Keeps name/value settings for one project as SystemConfigTable rows through the context's data
 * repository, mirroring writes into PropertyCache. Every query is a JDOQL string filtered by
 * project, with names and project quoted by literal. save finds the newest row for a name and
 * updates it, or falls back to insert; lookup and loadAll read the database rather than the cache.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.common.jdo.model.SystemConfigTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.PersistenceManager;

public class SystemConfigService implements ConfigService {

	private AppContext context;
	private String project;
	
	public SystemConfigService(AppContext context, String project) {
		this.context = context;
		this.project = project;
	}

	@Override
	public void insert(SystemConfigTable config) {
		// The create and update dates start equal; getValue() must be non-null, since its value is
		// read for the cache.
		config.setId(IdGenerator.nextId());
		config.setCreateDate(new Date());
		config.setUpdateDate(config.getCreateDate());
		config.setProject(project);
		context.getDataRepository().save(config);
		PropertyCache.getInstance(context).put(config.getName(), config.getValue().getValue());
	}
	
	@Override
	public void update(SystemConfigTable config) {
		config.setProject(project);
		config.setUpdateDate(new Date());
		// Overwrites the row with this primary key; the create date is left as it was.
		context.getDataRepository().update(SystemConfigTable.class, config.primaryKey(), config);
		PropertyCache.getInstance(context).put(config.getName(), config.getValue().getValue());
	}

	@Override
	public void saveAll(Map<String, String> settings) {
		Set<String> names = settings.keySet();
		
		for (String name : names) {
			// Each entry runs its own query and write through save.
			save(name, settings.get(name));
		}
	}

	@Override
	public void save(String name, String value) {
		boolean hasEntry = false;
		// Ordering by id descending with a page of one row picks the highest id when a name has
		// several rows.
		final String queryStringEntry = "select from " + SystemConfigTable.class.getName() + 
				" where name=='" + literal(name) + "' & project=='" + literal(project) + "' order by id desc";

		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		
		try {

			@SuppressWarnings("unchecked")
			List<SystemConfigTable> entries = context.getDataRepository().queryPage(pm, queryStringEntry, 0, 1);
			
			if (entries != null && !entries.isEmpty()) {
				hasEntry = true;
				SystemConfigTable entry = entries.get(0);
				// The loaded entry is changed while pm is still open, before the finally closes
				// it.
				entry.setValue(new Text(value));
				entry.setUpdateDate(new Date());
			}
		} finally {
			pm.close();
		}
		
		if (!hasEntry) {
			SystemConfigTable newEntry = new SystemConfigTable();
			newEntry.setValue(new Text(value));
			newEntry.setName(name);
			insert(newEntry);
		} 	
		
		// For a new row insert has already cached the value, so this put matters for updated rows.
		PropertyCache.getInstance(context).put(name, value);
	}
	
	@Override
	public void remove(String name) {
		final String queryStringEntry = "select from " + SystemConfigTable.class.getName() + 
				" where name=='" + literal(name) + "' & project=='" + literal(project) + "'";
		// Deletes every matching row, not just the newest, then drops the cached value.
		context.getDataRepository().deleteByQuery(queryStringEntry);
		PropertyCache.getInstance(context).remove(name);
	}
	
	@Override
	public String lookup(String name) {
		final String queryStringEntry = "select from " + SystemConfigTable.class.getName() + 
				" where name=='" + literal(name) + "' & project=='" + literal(project) + "' order by id desc";
		String value = null;
		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		try {
			@SuppressWarnings("unchecked")
			List<SystemConfigTable> entries = context.getDataRepository().queryList(pm, queryStringEntry);
			if (entries != null && !entries.isEmpty()) {
				value = entries.get(0).getValue().getValue();
			}
		} finally {
			pm.close();
		}
		return value;
	}
	
	@Override
	public Map<String, String> loadAll() {
		final String queryStringEntry = "select from " + SystemConfigTable.class.getName() + 
				" where project=='" + literal(project) + "' order by id desc";
		Map<String, String> settings = null;
		
		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		
		try {
			@SuppressWarnings("unchecked")
			List<SystemConfigTable> entries = context.getDataRepository().queryList(pm, queryStringEntry);
			
			if (entries != null && !entries.isEmpty()) {
				// Stays null rather than empty when the project has no rows. Rows arrive in
				// descending id order and later puts overwrite, so for a duplicate name the lowest
				// id ends up in the map.
				settings = new HashMap<String, String>();
				
				for (SystemConfigTable config : entries) {
					settings.put(config.getName(), config.getValue().getValue());
				}
			}
		} finally {
			pm.close();
		}
		
		return settings;
	}

	private static String literal(String value) {
		// String.valueOf turns null into "null". Backslashes and both quote marks get a leading
		// backslash, e.g. it's becomes it\'s, so a name cannot close the quoted literal.
		String text = String.valueOf(value);
		StringBuilder buf = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				buf.append('\\');
			}
			buf.append(c);
		}
		return buf.toString();
	}

}
