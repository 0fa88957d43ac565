/*
 * Stores crawled records, checks them for duplicates by an MD5 digest and records the results of
 * delivering them. processCrawlData turns extracted rows into DataBean rows and passes them as
 * JSON to saveCrawlResult. saveCrawlResult digests each row, looks the digest up, inserts new rows
 * through insertCrawlData, queues link fields as new crawl URLs and hands rows to the data
 * deployer. Its return value tells the caller whether to stop crawling later pages. The read
 * methods add the "data" member to a "serializedField" fetch group on their own
 * PersistenceManager, detach what they load, and close the manager in a finally block.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.bean.DataBean;
import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;

/**
 * <ul>
 * <li>采集数据的存储、查重以及投递记录。</li>
 * </ul>
 *
 */
public final class CrawlDataManager implements CrawlDataService {
	/**
	 * Source of the repository, DAOs, cache and deployer used by every method; it is assigned only
	 * in the constructor.
	 */
	private AppContext context = null;

	public CrawlDataManager(AppContext context) {
		this.context = context;
	}

	/**
	 * 根据主键id获取数据
	 */
	@Override
	public Crawler_CrawlDataTable findDataById(Long id) {
		final DataRepository dataRepository = this.context.getDataRepository();
		Crawler_CrawlDataTable data = dataRepository.getById(
				Crawler_CrawlDataTable.class, id);
		// Unlike findDataRecord, a missing id is reported with a ServiceException rather than a
		// null result.
		if (data == null) {
			throw new ServiceException("Object with id \"" + id
					+ "\" not found ! ");
		}
		return data;
	}

	/**
	 * 根据主键id获取数据（包含data大字段）
	 */
	@Override
	public Crawler_CrawlDataTable findDataRecord(Long id) {
		Crawler_CrawlDataTable data = null;
		final DataRepository dataRepository = this.context
				.getDataRepository();

		// This manager is opened here and always closed in the finally block, so every result must
		// be detached before it is returned.
		final PersistenceManager pm = dataRepository.getPersistenceManager();
		try {
			FetchGroup group = pm.getFetchGroup(Crawler_CrawlDataTable.class,
					"serializedField");
			group.addMember("data");

			// Adding the group to this manager's fetch plan makes the load also fetch the large
			// data field, which the plain getById in findDataById does not request.
			pm.getFetchPlan().addGroup("serializedField");

			data = dataRepository.getById(pm,
					Crawler_CrawlDataTable.class, id);
			if (data != null) {
				// The detached copy stays readable, data field included, after pm.close(); without
				// it the object would be tied to a closed manager.
				data = pm.detachCopy(data);
			}
		} finally {
			pm.close();
		}
		return data;
	}

	/**
	 * 查询未处理（status==0）的数据
	 * 
	 * @param crawlerId
	 *            采集器id，为空时不按采集器过滤
	 */
	@Override
	public List<Crawler_CrawlDataTable> findDataPage(Long crawlerId, int page, int size) {
		// The first query fetches only ids for the page, so the large data field is loaded only
		// for the rows actually returned.
		String hql = "select id from " + Crawler_CrawlDataTable.class.getName()
				+ " where status==0";
		if (crawlerId != null) {
			hql = hql + " & siteId==" + crawlerId;
		}
		final DataRepository dataRepository = this.context.getDataRepository();
		// The product is computed as a long so page * size cannot overflow int; for example, page
		// 2 with size 50 asks queryPage for the range 100 to 150.
		long start = (long) page * size;
		List<Object> ids = dataRepository.queryPage(hql, start, start + size);
		if (ids != null && !ids.isEmpty()) {

			List<Crawler_CrawlDataTable> list = null;
			PersistenceManager pm = dataRepository.getPersistenceManager();
			try {
				FetchGroup group = pm.getFetchGroup(Crawler_CrawlDataTable.class,
						"serializedField");
				group.addMember("data");
				pm.getFetchPlan().addGroup("serializedField");
				// The second query reloads the full records for those ids with the data field,
				// ordered by createDate ascending.
				list = dataRepository.queryWithParam(pm,
						"select from " + Crawler_CrawlDataTable.class.getName()
								+ " where :p.contains(id) order by createDate asc", ids);
				if (list != null && !list.isEmpty()) {
					list = (List<Crawler_CrawlDataTable>)pm.detachCopyAll(list);
				}
			} finally {
				pm.close();
			}
			return list;
		}
		// No matching ids gives null, not an empty list, so callers must check for null.
		return null;
	}

	/**
	 * 根据CrawlData的id批量获取
	 * 
	 * @param ids
	 *            CrawlData的id集合
	 */
	@Override
	public List<Crawler_CrawlDataTable> findDataByIds(Long[] ids) {
		// A null or empty array returns null without opening a PersistenceManager.
		if(ids == null || ids.length == 0){
			return null;
		}
		List<Long> list = Arrays.asList(ids);
		final DataRepository dataRepository = this.context
				.getDataRepository();
		List<Crawler_CrawlDataTable> datas = null;
		PersistenceManager pm = dataRepository.getPersistenceManager();
		try {
			FetchGroup group = pm.getFetchGroup(Crawler_CrawlDataTable.class,
					"serializedField");
			group.addMember("data");
			pm.getFetchPlan().addGroup("serializedField");
			datas = dataRepository.queryWithParam(pm,
					"select from " + Crawler_CrawlDataTable.class.getName()
							+ " where :p.contains(id) order by createDate asc",
					list);
			if (datas != null && !datas.isEmpty()) {
				datas = (List<Crawler_CrawlDataTable>)pm.detachCopyAll(datas);
			}
		} finally {
			pm.close();
		}
		return datas;
	}

	/**
	 * 获取采集主体名，结果缓存在names中
	 */
	@Override
	public String lookupName(Map<Long, String> names, Long id) {
		// containsKey is used instead of a null check on get, so a site that does not exist is
		// cached as null and is not looked up again.
		if (names.containsKey(id)) {
			return names.get(id);
		} else {
			Crawler_SiteTable site = this.context.getSiteTableDao().getSite(id);
			String name = site == null ? null : site.getName();
			names.put(id, name);
			return name;
		}
	}

	/**
	 * 保存采集结果：<br/>
	 * 将采集网页中的多条数据（body）根据md5摘要判断主数据库中是否已存在这条数据，不存在则入库，并投递到已配置的发布目标
	 * 
	 * @param site
	 *            采集主体
	 * @param crawlUrl
	 *            采集URL记录
	 * @param crawlUrlId
	 *            采集的URL记录id
	 * @param url
	 *            源URL地址
	 * @param body
	 *            采集器采集到的多条数据
	 * @return boolean 数据均为重复且应停止后续采集时返回true
	 */
	@Override
	public boolean saveCrawlResult(Crawler_SiteTable site,
			Crawler_CrawlUrlTable crawlUrl, Long crawlUrlId, String url,
			String realUrl, String body, Integer status, Integer siteType,
			Long runtimeId, String codes, Long scheduleId, boolean lock) {
		// The anonymous subclass keeps the generic type List<List<DataBean>> so the body parses
		// into rows of name and value fields.
		List<List<DataBean>> data = new JsonUtil<List<List<DataBean>>>() {
		}.fromJson(body);
		// An empty result means stop (true) only when the site rejects repeat data and there is
		// either no URL record or it already holds an old digest.
		if (data == null || data.isEmpty()) {
			// 数据为空也为重复
			return !site.isRepeatData()
					&& (crawlUrl == null || crawlUrl.getOldMd5Digest() != null);
		}

		List<DeploySnapshot> deployConfigs = this.context
				.getDeployTableDao().findSnapshots(site.getId(),
						"1");
		List<DeploySnapshot> deployUrlConfigs = null;
		List<DeploySnapshot> deployDataConfigs = null;
		if (deployConfigs != null && !deployConfigs.isEmpty()) {
			deployUrlConfigs = new ArrayList<DeploySnapshot>();
			deployDataConfigs = new ArrayList<DeploySnapshot>();
			for (DeploySnapshot deploy : deployConfigs) {
				// Snapshots tied to another runtime are skipped; a snapshot with no runtime id
				// applies to every run.
				if (deploy.getRuntimeId() != null
						&& !deploy.getRuntimeId().equals(runtimeId)) {
					continue;
				}
				// Type "4" snapshots take a field value from each row and add it as a new crawl
				// URL; every other type sends the row to the data deployer.
				if ("4".equals(deploy.getType())) {
					deployUrlConfigs.add(deploy);
				} else {
					deployDataConfigs.add(deploy);
				}
			}
		}

		if (site.isNewDataInEndPage()) {//新数据在最后一页时，反转列表处理
			Collections.reverse(data);
		}
		// This flag stays true only while no row checked so far is new; empty rows are skipped and
		// do not change it.
		boolean anyRepeat = true;
		final int size = data.size();
		for (int i = 0; i < size; i++) {
			List<DataBean> bean = data.get(i);
			if (bean == null || bean.isEmpty()) {
				continue;
			}
			final String content = JsonUtil.toJson(bean);
			// The digest covers the site id, the source url (not realUrl) and the row's JSON, so
			// the same row found under another source URL counts as new.
			final String md5Digest = this.computeDigest(site.getId(), url, content);
			boolean multiRepeated = false;
			// 数据库中已存在
			if ((crawlUrl != null && md5Digest.equals(crawlUrl.getOldMd5Digest()))
					|| this.existsByKey(site.getId(), md5Digest)
				) {
				multiRepeated = true;
			}
			// Only a new first row, on a locked crawl with siteType 1 where the page was not
			// redirected (url equals realUrl), updates the URL record's new digest;
			// processCrawlData passes siteType 1 only for page 0 at depth 0.
			if (crawlUrl != null && i == 0 && lock && siteType.intValue() ==1 && url.equals(realUrl) && !multiRepeated) {
				crawlUrl.setNewMd5Digest(md5Digest);
				this.context
						.getCrawlUrlDao().merge(crawlUrl);
			}
			if (multiRepeated) {
				// If the site rejects repeats, a repeated row is skipped while the URL record has
				// no old digest, and otherwise ends the loop, so later rows are not processed. If
				// repeats are allowed but not saved, the row is skipped. Otherwise it goes on like
				// a new row.
				if (!site.isRepeatData()) {
					if (crawlUrl != null && crawlUrl.getOldMd5Digest() == null) {
						continue;
					} else {
						break;
					}
				} else if (site.isNotSaveRepeatData()) {
					continue;
				}
			} else {
				anyRepeat = false;
			}

			Crawler_CrawlDataTable data2 = null;
			if (site.isSaveData()) {
				// 保存数据
				data2 = findDataByKey(site.getId(), md5Digest);
				if (data2 == null) {
					try {
						data2 = this.insertCrawlData(crawlUrlId, content, realUrl,
								md5Digest, site.getId(), 0, null, scheduleId, null);
					} catch (Exception e) {
						// A failed insert is logged and the row is skipped, so nothing from it is
						// deployed.
						LogUtil.error("Save data failure, url:"
								+ realUrl + ", log:" + e.toString());
						continue;
					}
				}
			}
			
			if (deployUrlConfigs != null && !deployUrlConfigs.isEmpty()) {
				Map<String, String> dataMap = new HashMap<String, String>();
				if (bean != null) {
					for (DataBean field : bean) {
						// Fields are keyed by name; if two fields share a name, the later value
						// overwrites the earlier one.
						dataMap.put(field.getName(), field.getValue());
					}
				}
				for (DeploySnapshot config : deployUrlConfigs) {
					Long moduleId = config.getModuleId();

					String page = dataMap.get(config.getFieldName());
					// Only non-empty values that start with "http" in any letter case are queued;
					// other values are ignored for this config.
					if (page != null && !"".equals(page)
							&& page.toLowerCase().startsWith("http")) {
						// This stays -1 if addUrl throws and becomes 1 on success, and that status
						// is written into the saved record's deploy log.
						int status1 =-1;
						try {
							this.context
									.getCrawlUrlDao()
									.addUrl(page, moduleId,
											scheduleId);
							if(scheduleId != null){
								this.context.getCache().updateStatusDetail(
										1,
										ResourceType.SCHEDULE_URL_DEPLOY_SUCCESS
												.name(), String.valueOf(scheduleId));
							}
							status1 = 1;
						} catch (Exception e) {
							ErrorLogger.log(e);
						}
						if (data2 != null) {
							this.updateCrawlData(data2, config.getId(), status1);
						}
					}

				}
			}
			if(deployDataConfigs != null && !deployDataConfigs.isEmpty()){
				if( data2 != null){
					// A saved record is deployed by its id; when saving is off or nothing was
					// stored, the raw content and digest are sent instead.
					this.context.getDataDeployer().deployData(site.getId(), data2.getId(), codes, site.getDeployQueueName(), runtimeId, scheduleId);
				} else {
					this.context.getDataDeployer().deployContent(site.getId(), crawlUrlId, content, realUrl, md5Digest, codes, site.getDeployQueueName(), runtimeId, scheduleId);
				}
			}
		}
		// For example, if every row matched a stored digest on a site that rejects repeats and the
		// URL record has an old digest, this returns true and crawling stops.
		if (anyRepeat) {
			if (!site.isRepeatData()) {
				if (crawlUrl != null && crawlUrl.getOldMd5Digest() == null) {
					// 有保存进度的MD5摘要时，重复也不停止
					return false;
				} else {
					// 数据全部重复，停止处理
					return true;
				}
			}
		}
		// 不管是否存在新数据，都继续采集后面的页面
		return false;
	}

	/**
	 * Each returned row becomes a row of DataBeans (CrawlUtils.toDataBeans: hidden items left out);
	 * the rows of a page that is not multi-record are one record, merged by field index
	 * (CrawlUtils.mergeDuplicateFields). They are saved through saveCrawlResult for the URL record,
	 * with the page's own URL as the real URL; only the first page at depth 0 marks the URL's
	 * progress, and the rows count for the crawl-data log.
	 */
	@Override
	public boolean processCrawlData(Crawler_SiteTable site, List<List<SearchItem>> groups,
			CrawlParams crawlParams, List<List<SearchItem>> rules, String siteId, String pageUrl,
			Long crawlUrlId, String originalUrl, String url, String logSeq, int pageIndex,
			boolean multiRecord, Long crawlDataLogId, boolean lock, int retryCount, int depth) {
		// When no site object is given, it is loaded by parsing siteId as a Long.
		if (site == null) {
			site = this.context.getSiteTableDao().getSite(Long.valueOf(siteId));
		}
		// Merging happens only for single-record pages that returned more than one group.
		if (!multiRecord && groups.size() > 1) {
			groups = CrawlUtils.mergeDuplicateFields(groups);
		}
		List<List<DataBean>> data = new ArrayList<List<DataBean>>();
		for (List<SearchItem> row : groups) {
			data.add(CrawlUtils.toDataBeans(row));
		}
		Crawler_CrawlUrlTable crawlUrl = crawlUrlId == null ? null
				: this.context.getCrawlUrlDao().findById(crawlUrlId);
		// The digest uses originalUrl when one is given, so the same content reached through
		// different page URLs keeps one key.
		String sourceUrl = originalUrl != null ? originalUrl : url;
		// Arguments in order: status is null, siteType is 1 only for page 0 at depth 0, runtimeId
		// and codes are null, and crawlDataLogId goes into the scheduleId slot, so the schedule
		// counters are keyed by it.
		return saveCrawlResult(site, crawlUrl, crawlUrlId, sourceUrl, url,
				JsonUtil.toJson(data), null, pageIndex == 0 && depth == 0 ? 1 : 0, null, null,
				crawlDataLogId, lock);
	}

	/**
	 * 产生摘要key，出错时返回null
	 */
	@Override
	public String computeDigest(Long siteId, String crawlUrl, String body) {
		// For example, site 7, URL u and body b give the text "7>ub", which is hashed as UTF-8
		// bytes.
		String text = siteId + ">" + crawlUrl + body;
		try {
			return Digests.md5Hex(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据采集器id和md5摘要查询已存在的数据
	 * 
	 * @param crawlerId
	 *            采集器id
	 * @param md5Digest
	 *            md5摘要
	 */
	@Override
	public Crawler_CrawlDataTable findDataByKey(Long crawlerId, String md5Digest) {
		StringBuffer queryHql = new StringBuffer();
		// The hash condition comes first, with site id and the full digest checked too, so two
		// digests that share a hash still do not match each other.
		queryHql.append("select from ").append(Crawler_CrawlDataTable.class.getName())
				.append(" where md5DigestHash==").append(digestHash(crawlerId, md5Digest))
				.append(" && siteId==").append(crawlerId).append("  ")
				.append("& md5Digest=='").append(md5Digest).append("'");
		final DataRepository dataRepository = this.context
				.getDataRepository();
		List<Crawler_CrawlDataTable> ret = (List<Crawler_CrawlDataTable>) dataRepository
				.queryList(queryHql.toString());
		if (ret != null && !ret.isEmpty()) {
			// If several records share the key, only the first one the query returns is used.
			return ret.get(0);
		}
		return null;
	}

	/**
	 * 查询一条数据是否存在
	 * 
	 * @param crawlerId
	 *            采集器id
	 * @param md5Digest
	 *            md5摘要
	 */
	@Override
	public boolean existsByKey(Long crawlerId, String md5Digest) {
		final DataRepository dataRepository = this.context
				.getDataRepository();

		StringBuffer queryHql = new StringBuffer();

		// Same condition as findDataByKey, but it counts rows instead of loading records.
		queryHql.append("select from ").append(Crawler_CrawlDataTable.class.getName())
				.append(" where md5DigestHash==").append(digestHash(crawlerId, md5Digest))
				.append(" && siteId==").append(crawlerId).append(" && ")
				.append("md5Digest=='").append(md5Digest).append("'");
		if (dataRepository.countByQuery(queryHql.toString()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 由采集器id和md5摘要计算FNV1 64位哈希，作为查询条件
	 */
	private Long digestHash(Long siteId, String md5Digest) {
		// The site id is turned into a string and joined to the digest before hashing; for
		// example, 7 and "ab" hash the text "7ab".
		return Hashing.FNV1_64_HASH.hash(siteId + md5Digest);
	}

	/**
	 * @param crawlUrlId
	 *            采集URL记录id
	 * @param data
	 *            抓取结果
	 * @param crawlUrl
	 *            抓取地址
	 * @param md5Digest
	 *            内容的md5摘要
	 * @param siteId
	 *            采集器id，site表id
	 * @param status
	 *            状态：0：未处理 1：已处理
	 */
	@Override
	public Crawler_CrawlDataTable insertCrawlData(Long crawlUrlId, String data, String crawlUrl,
			String md5Digest, Long siteId, Integer status, Date crawlDate, Long scheduleId, String checkLog) {
		Crawler_CrawlDataTable crawlData = new Crawler_CrawlDataTable();
		crawlData.setData(new Text(data));
		crawlData.setCrawlUrl(crawlUrl);
		crawlData.setMd5Digest(md5Digest);
		crawlData.setCreateDate(new Date());
		crawlData.setSiteId(siteId);
		// The stored hash must be computed the same way as in findDataByKey and existsByKey, or
		// those lookups would not find this record.
		crawlData.setMd5DigestHash(digestHash(siteId, md5Digest));
		crawlData.setCrawlUrlId(crawlUrlId);
		crawlData.setStatus(status);
		crawlData.setCheckLog(checkLog);
		final DataRepository dataRepository = this.context
				.getDataRepository();
		dataRepository.save(crawlData);

		// Each insert adds one to the site's daily new-data count and its cache counter, and to
		// the schedule counter only when scheduleId is not null.
		this.context.getStatisticDao()
				.addDayCount(1, ResourceType.DAY_NEW_DATA.name(),
						siteId);

		this.context.getCache().updateStatusDetail(1,
				ResourceType.CRAWL_DATA.name(), siteId.toString());
		
		if(scheduleId != null){
			this.context.getCache().updateStatusDetail(1,
					ResourceType.SCHEDULE_DATA_COUNT.name(), String.valueOf(scheduleId));
		}
		return crawlData;
	}

	/**
	 * Loads the single newest record of a site by createDate, with the data field, as a detached
	 * copy, or returns null when the site has none.
	 */
	@Override
	public Crawler_CrawlDataTable findLatestData(Long siteId) {
		Crawler_CrawlDataTable crawlData = null;
		final DataRepository dataRepository = this.context
				.getDataRepository();
		PersistenceManager pm = dataRepository.getPersistenceManager();

		try {
			FetchGroup group = pm.getFetchGroup(Crawler_CrawlDataTable.class,
					"serializedField");
			group.addMember("data");
			pm.getFetchPlan().addGroup("serializedField");

			List<Crawler_CrawlDataTable> ret = (List<Crawler_CrawlDataTable>) dataRepository
					.queryPage(
							pm,
							"select from "
									+ Crawler_CrawlDataTable.class.getName()
									+ " where siteId=="
									+ siteId
									+ " order by createDate desc", 0, 1);
			if (ret != null && !ret.isEmpty()) {
				crawlData = pm.detachCopy(ret.get(0));
			}
		} finally {
			pm.close();
		}
		return crawlData;
	}

	/**
	 * 根据采集主体，按创建时间倒序获取指定范围内的N条数据
	 */
	@Override
	public List<Crawler_CrawlDataTable> findDataInRange(Long siteId, Integer offset,
			Integer size, Date startDate, Date endDate) {
		final DataRepository dataRepository = this.context
				.getDataRepository();

		StringBuffer queryHql = new StringBuffer();

		queryHql.append("select id from ");
		queryHql.append(Crawler_CrawlDataTable.class.getName());
		queryHql.append(" where siteId==").append(siteId);

		List<Date> params = new ArrayList<Date>(2);
		// With both dates, records created from startDate through endDate, inclusive, are
		// selected.
		if (startDate != null && endDate != null) {
			queryHql.append(" & createDate >= startTimeParam ");
			queryHql.append(" & createDate <= endTimeParam");
			queryHql
					.append(" parameters java.util.Date startTimeParam, java.util.Date endTimeParam");

			params.add(startDate);
			params.add(endDate);
		} else if (startDate != null) {
			// With only startDate, records created at or before it are selected; an endDate given
			// without a startDate is ignored.
			queryHql.append(" & createDate <= startTimeParam");
			queryHql.append(" parameters java.util.Date startTimeParam");

			params.add(startDate);
		}
		queryHql.append(" order by createDate desc");

		List<Object> ids = null;
		// Query parameters are passed only when the query declares them.
		if (params.isEmpty()) {
			ids = dataRepository.queryPage(queryHql.toString(), offset, offset + size);
		} else {
			ids = dataRepository.queryPage(queryHql.toString(), offset,
					offset + size, params.toArray());
		}
		if (ids != null && !ids.isEmpty()) {
			List<Crawler_CrawlDataTable> list = null;
			PersistenceManager pm = dataRepository.getPersistenceManager();
			try {
				FetchGroup group = pm.getFetchGroup(Crawler_CrawlDataTable.class,
						"serializedField");
				group.addMember("data");
				pm.getFetchPlan().addGroup("serializedField");

				// The full records are reloaded for the page ids, newest first, with the data
				// field.
				list = (List<Crawler_CrawlDataTable>)dataRepository.queryWithParam(pm,
						"select from " + Crawler_CrawlDataTable.class.getName()
								+ " where :p.contains(id) order by createDate desc",
						ids);
				if (list != null && !list.isEmpty()) {
					list = (List<Crawler_CrawlDataTable>)pm.detachCopyAll(list);
				}
			} finally {
				pm.close();
			}
			return list;
		}
		return null;
	}

	/**
	 * 标记数据为已处理并追加投递日志
	 * 
	 * @param dataId
	 * @param deployConfigId
	 * @param status
	 */
	@Override
	public void markDeployed(Long dataId, Long deployConfigId, int status) {

		final DataRepository dataRepository = this.context
				.getDataRepository();
		// Each log entry has the form configId:status:epochMillis.
		String deployLog = deployConfigId + ":" + status + ":"
				+ System.currentTimeMillis();
		PersistenceManager pm = dataRepository.getPersistenceManager();
		try {
			Crawler_CrawlDataTable data = dataRepository.getById(pm,
					Crawler_CrawlDataTable.class, dataId);
			if (data != null) {
				if (data.getDeployLog() != null
						&& !"".equals(data.getDeployLog())) {
					// Entries are joined with ";". If the joined log would pass 200 characters,
					// the new entry is dropped and the old log is kept, while the status still
					// becomes 1.
					deployLog = data.getDeployLog() + ";" + deployLog;
					// 日志超过200个字符时不再追加
					if (deployLog.length() > 200) {
						deployLog = data.getDeployLog();
					}
				}
				data.setStatus(1);
				data.setDeployLog(deployLog);
			}
		} finally {
			pm.close();
		}
	}

	/**
	 * Appends a deploy entry to both the stored record and the passed copy, and sets the stored
	 * record's status to 1.
	 */
	@Override
	public void updateCrawlData(Crawler_CrawlDataTable data2, Long deployConfigId,
			int status) {
		String deployLog = deployConfigId + ":" + status + ":"
				+ System.currentTimeMillis();

		// The log is built on the passed copy, which is given the new log too, so a caller that
		// passes the same copy for each deploy config keeps every entry.
		if (data2.getDeployLog() != null && !"".equals(data2.getDeployLog())) {
			deployLog = data2.getDeployLog() + ";" + deployLog;
			// 日志超过200个字符时不再追加
			if (deployLog.length() > 200) {
				deployLog = data2.getDeployLog();
			}
		}

		final DataRepository dataRepository = this.context
				.getDataRepository();
		PersistenceManager pm = dataRepository.getPersistenceManager();
		try {
			// The record is loaded again by the copy's primary key in a new manager; only the
			// stored record gets status 1, while the copy gets just the new log.
			Crawler_CrawlDataTable data = dataRepository.getById(pm,
					Crawler_CrawlDataTable.class, data2.primaryKey());
			data.setStatus(1);
			data.setDeployLog(deployLog);
			data2.setDeployLog(deployLog);
		} finally {
			pm.close();
		}
	}
}
