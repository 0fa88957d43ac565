/*
 * Data access for Crawler_DataRulesTable rule rows through the AppContext's DataRepository and JDO
 * PersistenceManagers. Reads open a manager, run a query, detach copies and close the manager in
 * finally, so callers receive objects that stay readable after the manager is gone. Every write
 * (save, update, delete, reorder) ends by calling refreshSiteCache, which resolves the rules
 * version to its site and evicts that site from the site cache. The refreshSitesBy* methods find
 * the rules that reference a plugin or interface and refresh each distinct rules version once. The
 * listRuleBeans* methods turn detached rows into SearchItem beans, loading referenced request,
 * interface and plugin rows by id.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesTable;
import com.soso.crawler.model.Crawler_DataRulesVerTable;
import com.soso.crawler.model.Crawler_HttpInterTable;
import com.soso.crawler.model.Crawler_HttpRequestTable;
import com.soso.crawler.model.Crawler_PluginTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;

public final class RulesTableDao implements RulesDao {

    /**
     * Supplies the data repository, the rules-version DAO and the site cache used by every method
     * here.
     */
    private AppContext daoManager;
    
    public RulesTableDao(AppContext manager) {
        this.daoManager = manager;
    }

    /**
     * A rule is a duplicate when another row in the same rules version has the same name and
     * labelType. With id null (a new rule) any match counts; otherwise only a match with a
     * different id counts. Example: id=5 and matches with ids [5] gives false; matches with ids
     * [5, 7] gives true because 7 differs. siteId is not read.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean hasDuplicateRule(Long siteId, Long rulesVersionId, Long id, String name, String labelType) {
        @SuppressWarnings("rawtypes")
		List result = queryByNameAndLabel(rulesVersionId, name, labelType);
        if (result != null && !result.isEmpty()) {
            // No id to exclude, so any match at all is a clash.
            if (id == null) {
                return true;
            }
            for (Crawler_DataRulesTable item : (List<Crawler_DataRulesTable>)result) {
                if (!item.getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row matching version, name and labelType, or null when none match; the
     * query sets no ordering, so with several matches which one comes first is not fixed here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Crawler_DataRulesTable findRule(Long rulesVersionId, String name, String labelType) {
        @SuppressWarnings("rawtypes")
		List result = queryByNameAndLabel(rulesVersionId, name, labelType);
        if (result != null && !result.isEmpty()) {
            return (Crawler_DataRulesTable)result.get(0);
        }
        return null;
    }

    /**
     * Declared parameters are bound by position in executeWithArray, so the argument order
     * (version, name, labelType) must match the declareParameters string.
     */
    @SuppressWarnings("unchecked")
    private List<Crawler_DataRulesTable> queryByNameAndLabel(Long rulesVersionId, String name, String labelType) {
        PersistenceManager pm = daoManager.getDataRepository().getPersistenceManager();
        try {
            Query q = pm.newQuery(Crawler_DataRulesTable.class,
                    "rulesVerId == rulesVerParam && name == nameParam && labelType == labelTypeParam");
            q.declareParameters("Long rulesVerParam, String nameParam, String labelTypeParam");
            List<Crawler_DataRulesTable> found = (List<Crawler_DataRulesTable>) q.executeWithArray(
                    rulesVersionId, name, labelType);
            // Results are detached before the manager closes so their fields stay readable
            // afterwards; they are then copied into a fresh ArrayList.
            return new ArrayList<Crawler_DataRulesTable>(pm.detachCopyAll(found));
        } finally {
            // The manager is closed on every path, including when the query throws.
            pm.close();
        }
    }

    /**
     * Builds the JDOQL by concatenating the version id, and matches only rows whose searchMode is
     * exactly 'xpath'. Returns null, not an empty list, when nothing matches, so callers must
     * check for null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Crawler_DataRulesTable> findXpathRules(Long rulesVersionId) {
        String query = "select from "+Crawler_DataRulesTable.class.getName()+" where rulesVerId==" +
                rulesVersionId+" && searchMode=='xpath'";
        @SuppressWarnings("rawtypes")
		List result = daoManager.getDataRepository().queryList(query);
        if (result != null && !result.isEmpty()) {
            return result;
        }
        return null;
    }

    @Override
    public Long saveRule(Crawler_DataRulesTable ele) {
        // The creation date is stamped here, just before the save; the id is read only after the
        // save, so it is whatever the save leaves on the object.
        ele.setCreateDate(new Date());
        daoManager.getDataRepository().save(ele);
        // Evicts the owning site from the site cache so cached data for that site does not outlive
        // the change.
        refreshSiteCache(ele.getRulesVerId());
        return ele.getId();
    }

    /**
     * Always returns true; a failed update can only show up as an exception from the repository.
     */
    @Override
    public boolean updateRule(Crawler_DataRulesTable ele) {
        daoManager.getDataRepository().update(ele);
        refreshSiteCache(ele.getRulesVerId());
        return true;
    }

    /**
     * Removes every rule of the version through a select-style query string passed to
     * deleteByQuery, then evicts the site once.
     */
    @Override
    public boolean deleteRulesByVersion(Long rulesVersionId) {
        String remove = "select from "+Crawler_DataRulesTable.class.getName()+" where rulesVerId==" +
                rulesVersionId;
        daoManager.getDataRepository().deleteByQuery(remove);
        refreshSiteCache(rulesVersionId);
        return true;
    }

    /**
     * Deletes each id with its own repository call; an empty array deletes nothing but still
     * evicts the site cache. siteId is not read.
     */
    @Override
    public boolean deleteRules(Long siteId, Long rulesVersionId, Long[] ids) {
        DataRepository dataRepository = daoManager.getDataRepository();
        for (Long id : ids) {
            dataRepository.deleteObject(Crawler_DataRulesTable.class, id);
        }
        refreshSiteCache(rulesVersionId);
        return true;
    }

    /**
     * Assigns each listed rule its position in indexArr as its new index. Example: indexArr [42,
     * 17, 9] maps 42 to 0, 17 to 1 and 9 to 2. If an id appears twice, the later position
     * overwrites the earlier one. Rules of the version and labelType that are not listed keep
     * their old index. Returns true even when the transaction fails.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean reorderRules(Long siteId, Long rulesVersionId, Long[] indexArr, String labelType) {
        int length = indexArr.length;
        Map<Long, Integer> idIndexs = new HashMap<Long, Integer>(length);
        for (int i = 0; i < length; i++) {
            idIndexs.put(indexArr[i], Integer.valueOf(i));
        }
        DataRepository dataRepository = daoManager.getDataRepository();
        PersistenceManager pm = dataRepository.getPersistenceManager();
        // The rows are loaded and modified inside one transaction so the setIndex changes to
        // managed objects are written together on commit.
        Transaction tx = pm.currentTransaction();
        try {
	        tx.begin();
	        @SuppressWarnings("rawtypes")
			Query q = pm.newQuery(Crawler_DataRulesTable.class,
	                "rulesVerId == rulesVerParam && labelType == labelTypeParam");
	        q.declareParameters("Long rulesVerParam, String labelTypeParam");
	        // The descending order does not change the outcome, because each row's new index comes
	        // from the map lookup and not from its place in the result.
	        q.setOrdering("index desc");
	        @SuppressWarnings("rawtypes")
			List result = (List) q.execute(rulesVersionId, labelType);
	        for (Crawler_DataRulesTable item : (List<Crawler_DataRulesTable>) result) {
	            if (idIndexs.containsKey(item.getId())) {
	                item.setIndex(idIndexs.get(item.getId()));
	            }
	        }
	        tx.commit();
        } catch(Exception e) {
        	// Rolls back only while the transaction is still active, since a failure can leave it
        	// already ended.
        	if (tx.isActive()) {
        		tx.rollback();
        	}
        	// The error is logged and swallowed, so callers still get true.
        	ErrorLogger.logError(e);
        } finally {
        	pm.close();
        }
        // Runs after both success and failure, so the site cache is evicted either way.
        refreshSiteCache(rulesVersionId);
        return true;
    }

    /**
     * Finds every rule using the filter plugin and evicts each affected rules version's site. The
     * map serves only as a seen set, so each version is refreshed once; for example, rules in
     * versions [3, 3, 8] trigger refreshSiteCache(3) and refreshSiteCache(8).
     */
    @SuppressWarnings("unchecked")
	@Override
    public void refreshSitesByFilterPlugin(Long pluginId) {
        String query = "select from "+Crawler_DataRulesTable.class.getName()+" where filterPluginId==" +
                pluginId;
        @SuppressWarnings("rawtypes")
		List result = daoManager.getDataRepository().queryList(query);
        if (result != null && !result.isEmpty()) {
            Map<Long, Integer> resultIds = new HashMap<Long, Integer>();
            for (Crawler_DataRulesTable item : (List<Crawler_DataRulesTable>)result) {
                if (resultIds.containsKey(item.getRulesVerId())) {
                    continue;
                }
                resultIds.put(item.getRulesVerId(), 0);
                refreshSiteCache(item.getRulesVerId());
            }
        }
    }

	/**
	 * Same distinct-version refresh as above, selected by fileSavePluginId.
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void refreshSitesByFileSavePlugin(Long pluginId) {
        String query = "select from "+Crawler_DataRulesTable.class.getName()+" where fileSavePluginId==" +
                pluginId;
        @SuppressWarnings("rawtypes")
		List result = daoManager.getDataRepository().queryList(query);
        if (result != null && !result.isEmpty()) {
            Map<Long, Integer> resultIds = new HashMap<Long, Integer>();
            for (Crawler_DataRulesTable item : (List<Crawler_DataRulesTable>)result) {
                if (resultIds.containsKey(item.getRulesVerId())) {
                    continue;
                }
                resultIds.put(item.getRulesVerId(), 0);
                refreshSiteCache(item.getRulesVerId());
            }
        }
    }

	/**
	 * Same distinct-version refresh again, selected by filterInterId.
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void refreshSitesByFilterInter(Long filterId) {
        String query = "select from "+Crawler_DataRulesTable.class.getName()+" where filterInterId==" +
                filterId;
        @SuppressWarnings("rawtypes")
		List result = daoManager.getDataRepository().queryList(query);
        if (result != null && !result.isEmpty()) {
            Map<Long, Integer> resultIds = new HashMap<Long, Integer>();
            for (Crawler_DataRulesTable item : (List<Crawler_DataRulesTable>)result) {
                if (resultIds.containsKey(item.getRulesVerId())) {
                    continue;
                }
                resultIds.put(item.getRulesVerId(), 0);
                refreshSiteCache(item.getRulesVerId());
            }
        }
    }

    /**
     * Resolves the version through the rules-version DAO to get its site id, then removes that
     * site from the site cache. If no version is found for the id, getSiteId is called on null and
     * throws NullPointerException.
     */
    @Override
    public void refreshSiteCache(Long rulesVersionId) {
        Crawler_DataRulesVerTable version = daoManager.getDataRulesDao().findById(rulesVersionId);
        daoManager.getAppComponents().getSiteCache().removeSite(version.getSiteId());
    }

    /**
     * Loads a version's rules ordered by labelType, then index, then createDate. The fetch group
     * adds the listed fields to the fetch plan so they are loaded and carried into the detached
     * copies. An empty or null query result is returned as it is, without detaching.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Crawler_DataRulesTable> listRulesForVersion(Long siteId, Long rulesVersionId) {
        DataRepository dataRepository = daoManager.getDataRepository();
        String query = "select from " + Crawler_DataRulesTable.class.getName() +
                " where rulesVerId==" + rulesVersionId + " order by labelType asc, " +
                "index asc, createDate asc";
        @SuppressWarnings("rawtypes")
		List result = null;
        PersistenceManager pm = dataRepository.getPersistenceManager();
        try {
        	FetchGroup fetchGroup = pm.getFetchGroup(Crawler_DataRulesTable.class, "serializedField");
        	fetchGroup.addMembers("excludeHtmlTags", "mustContainText", 
            		"cantContainText", "excludeText", "replaceText", "convertEncode");
            pm.getFetchPlan().addGroup("serializedField");
	        result = dataRepository.queryList(pm, query);
	        if (result != null && !result.isEmpty()) {
		        result = (List<Crawler_DataRulesTable>)pm.detachCopyAll(result);	
	        }
        } finally {
        	pm.close();
        }
        return result;
    }    

	/**
	 * Same loading and detaching as listRulesForVersion, but filtered on the rule's siteId field
	 * rather than its rules version.
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	@Override
    public List<Crawler_DataRulesTable> listRulesForSite(Long siteId) {
        DataRepository dataRepository = daoManager.getDataRepository();
        String query = "select from " + Crawler_DataRulesTable.class.getName() + 
            	" where siteId==" + siteId + " order by labelType asc, index asc, " +
            	"createDate asc";
        @SuppressWarnings("rawtypes")
		List result = null;
        PersistenceManager pm = dataRepository.getPersistenceManager();
        try {
        	FetchGroup fetchGroup = pm.getFetchGroup(Crawler_DataRulesTable.class, "serializedField");
        	fetchGroup.addMembers("excludeHtmlTags", "mustContainText", 
            		"cantContainText", "excludeText", "replaceText", "convertEncode");
            pm.getFetchPlan().addGroup("serializedField");
	        result = dataRepository.queryList(pm, query);
	        if (result != null && !result.isEmpty()) {
		        result = (List<Crawler_DataRulesTable>)pm.detachCopyAll(result);	
	        }
        } finally {
        	pm.close();
        }
        return result;
    }

    /**
     * Unlike the list methods, a missing row raises ServiceException instead of returning null.
     */
    @Override
    public Crawler_DataRulesTable getRule(Long ruleId) {
        Crawler_DataRulesTable rule = daoManager.getDataRepository().getById(
        		Crawler_DataRulesTable.class, ruleId);
        if (rule == null) {
            throw new ServiceException("Object with id \"" + ruleId + "\" not found ! ");
        } 
        return rule;
    }

    /**
     * Copies the row's fields by position into the SearchItem constructor, passing null for the
     * related objects that the lookups below fill in. siteId comes from the caller, not from the
     * row. Each non-null reference id costs one more getById call, so one rule can trigger up to
     * four lookups.
     */
    @SuppressWarnings("deprecation")
	private SearchItem convertToBean(Long siteId, Crawler_DataRulesTable source) {
        SearchItem bean = new SearchItem(source.getId(),
        		null,
        		source.getName(),
        		source.getIsAbsolute(),
        		source.getIsCantNull(),
        		source.getIsOffset(),
        		source.getSearchMode(),
        		source.getSearchRegex(),
                source.getStartString(),
                source.getEndString(),
                source.getExcludeHtmlTags(),
                source.getMustContainText(),
                source.getCantContainText(),
                source.getExcludeText(),
                source.getReplaceText(),
                source.getRegexFilter(),
                source.getFunctionExpression(),
                source.getTextLen(),
                source.getIndex(),
        		null,
        		source.getMergeRules(),
        		source.getFilterSort(),
        		source.getValueFromLabel(),
        		source.getIsPublic(),
        		null,
        		source.getIsDownload(),
        		source.getFileSavePluginRegex(),
        		source.getIsTemp(),
        		source.getIsLoop(),
        		source.getIsStartPosition(),
        		source.getLabelType(),
        		source.getIsConvertEncoding(),
                source.getConvertEncode(),
                source.getIsRegexMustContainText(),
                source.getIsRegexCantContainText(),
                source.getIsRegexExcludeText(),
                source.getIsRegexReplaceText(),
                source.getIsDefaultValue(),
                source.getDefaultValue(),
                source.getLabelCombination(),
                source.getFileSaveSubDir(),
                source.getAbsoluteUrlRegex(),
                source.getAbsoluteUrlBase(),
                null,
                null,
        		source.getFilterInterId(),
        		source.getFilterPluginId(),
        		source.getIsDataOrigin(),
        		source.getDataOrigin(),
        		source.getJavascriptFilter(),
        		siteId,
        		source.getIsSingleMatch(),
        		source.getTextComposition(),
        		source.getIsHtmlPreprocess(),
        		source.getLoopSplit(),
        		source.getRulesVerId(),
        		source.getSelectExpress(),
        		source.getSelectType(),
        		source.getSelectAttr(),
                source.getIsFetchUrl(),
                null,
                source.getFetchUrlHttpRequestParams());

        // Each related row is loaded only when its id is set; otherwise that field of the bean is
        // left as the constructor set it.
        if (source.getFetchUrlHttpRequestId() != null) {
            bean.setFetchUrlHttpRequest(daoManager.getDataRepository().
                    getById(Crawler_HttpRequestTable.class, source.getFetchUrlHttpRequestId()));
        }
        if (source.getFilterInterId() != null) {
            bean.setFilterInter(daoManager.getDataRepository().
                    getById(Crawler_HttpInterTable.class, source.getFilterInterId()));
        }
        if (source.getFilterPluginId() != null) {
            bean.setFilterPlugin(daoManager.getDataRepository().
                    getById(Crawler_PluginTable.class, source.getFilterPluginId()));
        }
        if (source.getFileSavePluginId() != null) {
            // The file-save plugin is looked up in the plug-in table, like the filter plugin, so both kinds of
            // plugin come from the same store.
            bean.setFileSavePlugin(daoManager.getDataRepository().
                    getById(Crawler_PluginTable.class, source.getFileSavePluginId()));
        }
        return bean;
    }
    
    /**
     * Orders by index, then createDate, with no labelType grouping. The rows are detached and the
     * manager closed before conversion, so the lookups in convertToBean go through the repository
     * separately. Returns null when nothing is found.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<com.soso.crawler.bean.SearchItem> listRuleBeansForVersion(Long siteId, Long rulesVersionId) {
        DataRepository dataRepository = daoManager.getDataRepository();
        String query = "select from " + Crawler_DataRulesTable.class.getName() +
                " where rulesVerId==" + rulesVersionId + " order by index asc, createDate asc";
        @SuppressWarnings("rawtypes")
		List result = null;
        PersistenceManager pm = dataRepository.getPersistenceManager();
        try {
        	FetchGroup fetchGroup = pm.getFetchGroup(Crawler_DataRulesTable.class, "serializedField");
        	fetchGroup.addMembers("excludeHtmlTags", "mustContainText", 
            		"cantContainText", "excludeText", "replaceText", "convertEncode");
            pm.getFetchPlan().addGroup("serializedField");
	        result = dataRepository.queryList(pm, query);
	        if (result != null && !result.isEmpty()) {
		        result = (List<Crawler_DataRulesTable>)pm.detachCopyAll(result);	
	        }
        } finally {
        	pm.close();
        }
        if (result != null && !result.isEmpty()) {
            List<com.soso.crawler.bean.SearchItem> items = new ArrayList<com.soso.crawler.bean.SearchItem>();
            for (Crawler_DataRulesTable temp : (List<Crawler_DataRulesTable>)result) {
                items.add(convertToBean(siteId, temp));
            }
            return items;
        }
        return null;
    }
    
	/**
	 * Restricts the version's rules to those whose id is in ruleIds, bound to the implicit :p
	 * parameter as a List. Listed ids that belong to another version are left out, and an empty
	 * array yields no rows and so null.
	 */
	@SuppressWarnings("unchecked")
    @Override
    public List<com.soso.crawler.bean.SearchItem> listRuleBeansByIds(Long siteId,
            Long rulesVersionId, Long[] ruleIds) {
        DataRepository dataRepository = daoManager.getDataRepository();
        String query = "select from " + Crawler_DataRulesTable.class.getName() +
                " where rulesVerId==" + rulesVersionId + " & :p.contains(id) order by " +
                "index asc, createDate asc";
        @SuppressWarnings("rawtypes")
		List result = null;
        PersistenceManager pm = dataRepository.getPersistenceManager();
        try {
        	FetchGroup fetchGroup = pm.getFetchGroup(Crawler_DataRulesTable.class, "serializedField");
        	fetchGroup.addMembers("excludeHtmlTags", "mustContainText", 
            		"cantContainText", "excludeText", "replaceText", "convertEncode");
            pm.getFetchPlan().addGroup("serializedField");
	        result = dataRepository.queryWithParam(pm, query, Arrays.asList(ruleIds));
	        if (result != null && !result.isEmpty()) {
		        result = (List<Crawler_DataRulesTable>)pm.detachCopyAll(result);	
	        }
        } finally {
        	pm.close();
        }
        if (result != null && !result.isEmpty()) {
            List<com.soso.crawler.bean.SearchItem> items = new ArrayList<com.soso.crawler.bean.SearchItem>();
            for (Crawler_DataRulesTable temp : (List<Crawler_DataRulesTable>)result) {
                items.add(convertToBean(siteId, temp));
            }
            return items;
        }
        return null;
    }    

    /**
     * True when at least one rule row belongs to any rules version of the site; a site with no
     * versions returns false without querying rules.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean hasRulesForSite(Long siteId) {
        List<Crawler_DataRulesVerTable> versions = daoManager.getDataRulesDao().findVersionsBySite(siteId);
        if (versions != null && !versions.isEmpty()) {
        	List<Long> ids = new ArrayList<Long>(); 
            for (Crawler_DataRulesVerTable temp : versions) {
                ids.add(temp.getId());
            }
            String remove = "select from " + Crawler_DataRulesTable.class.getName() + " where :p.contains(rulesVerId)";
            // Counts the matches by loading the full result list and taking its size.
            long num = daoManager.getDataRepository().queryList(remove, ids).size();
            if (num < 1) {
                return false;
            }
            return true;
        }
        return false;
    }
}
