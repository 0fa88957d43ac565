/*
 * Applies configured SearchItem extraction rules to a fetched page to build records and to work
 * out the next page URL. crawlPage extracts data-field items. When that yields status -1 with some
 * records, it runs the next-page items through loadNextPageUrl, which reads two system variables
 * from the resulting record, expands a page-number placeholder, resolves and checks the link, and
 * stores it on the page info. mergeDuplicateFields folds every row into the first by item index,
 * and saveKeyRecords and toDataBeans post-process extracted rows.
 */
package app.crawler;

import com.soso.crawler.bean.DataBean;
import com.soso.crawler.bean.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class CrawlUtils {
	public static final int crawlPage(List<SearchItem> items,
			List<List<SearchItem>> records, CrawlPageInfo pageInfo,
			CrawlTarget target, Integer index, String url,
			int level, boolean validate) {
		int i = crawlInternal(items, records, pageInfo,
				target, index, url, level,
				validate, pageInfo.isMultiRecord(),
				true);
		// Next-page lookup runs only on status -1 with at least one record. Its records go to a
		// throwaway list, so the caller's rows are untouched.
		if ((i == -1) && (records != null) && (!records.isEmpty())) {
			List nextRecords = new ArrayList();
			loadNextPageUrl(items, nextRecords, pageInfo,
					target, url);
		}
		return i;
	}

	public final static void loadNextPageUrl(List<SearchItem> items,
			List<List<SearchItem>> records, CrawlPageInfo pageInfo,
			CrawlTarget target, String url) {
		// Cleared first so that every early return below leaves no next page.
		pageInfo.setNextPageUrl(null);

		// Extracts the next-page items as one record at index 0, level 0, with validation on.
		crawlInternal(items, records, pageInfo,
				target, Integer.valueOf(0), url, 0, true,
				false, false);
		if ((records == null) || (records.isEmpty())) {
			return;
		}

		List firstRecord = records.get(0);
		String nextLink = null;
		String maxTimes = null;
		Iterator iterator = firstRecord.iterator();
		while (iterator.hasNext()) {
			SearchItem item = (SearchItem) iterator.next();
			// Only type "2" items are read, and a later item with the same name overwrites an
			// earlier one.
			if ("2".equals(item.getType()))
				if ("SYS_VAR_NEXTLINKEXPRESS"
						.equals(item.getName())) {
					nextLink = item.getValue();
				} else if ("SYS_VAR_NEXTPAGEMAXTIMES"
						.equals(item.getName()))
					maxTimes = item.getValue();
		}
		int pageIndex = pageInfo.getPageIndex();
		int maxPages = 0;
		if ((maxTimes != null) && (!"".equals(maxTimes)))
			maxPages = Integer.parseInt(maxTimes);
		if ((nextLink == null) || ("".equals(nextLink)))
			return;
		// A max of 0 means no limit; with a max of 5, page index 5 stops paging.
		if ((maxPages != 0) && (pageIndex >= maxPages)) {
			return;
		}
		// expands a ${page(start, step[, max])} placeholder in the next link
		Pattern pagePattern = Pattern
				.compile("\\$\\{page\\((\\d+)[,\uff0c ]+(\\d+)([,\uff0c ]+(\\d+))?\\)\\}");
		Matcher matcher = pagePattern
				.matcher(nextLink);
		// Without a max, n = start + pageIndex * step, e.g. page(1,10) at index 3 gives 31; with a
		// max, n is the same and exceeding the max ends paging. Commas may
		// be ASCII, full width or spaces.
		if (matcher.find()) {
			int k = Integer.parseInt(matcher.group(1));
			int m = Integer.parseInt(matcher.group(2));
			int n;
			if (matcher.group(3) == null) {
				n = k + pageIndex * m;
			} else {
				n = k + pageIndex * m;
				// For page(1,10,30) at index 3, n is 31, which passes 30 and clears the link.
				if (n > Integer.parseInt(matcher.group(4))) {
					pageInfo.setNextPageUrl(null);
					return;
				}
			}
			StringBuffer buffer = new StringBuffer();
			// Only the first placeholder is replaced, because find runs once. n is digits only, so
			// the replacement needs no escaping.
			matcher.appendReplacement(buffer, String.valueOf(n));
			matcher.appendTail(buffer);
			nextLink = buffer.toString();
		}
		// A relative link is resolved against the page's URL.
		nextLink = UrlResolver.resolve(url, nextLink);
		// The link must start with http or https and contain no whitespace.
		Pattern urlPattern = Pattern.compile("^https?\\S*$");
		Matcher urlMatcher = urlPattern.matcher(nextLink);
		if (!urlMatcher.find()) {
			nextLink = null;
		} else {
			// Any placeholder still left, such as a second page marker or an unexpanded variable,
			// rejects the link.
			urlPattern = Pattern.compile("\\$\\{(.*?)\\}");
			urlMatcher = urlPattern.matcher(nextLink);
			if (urlMatcher.find()) {
				nextLink = null;
			}
		}

		pageInfo.setNextPageUrl(nextLink);
	}

	public final static List<List<SearchItem>> mergeDuplicateFields(
			List<List<SearchItem>> records) {
		Map mergedValues = new HashMap();

		for (Iterator rowIterator = records.iterator(); rowIterator
				.hasNext();) {
			List row = (List) rowIterator.next();
			Iterator itemIterator = row.iterator();
			while (itemIterator.hasNext()) {
				SearchItem item = (SearchItem) itemIterator.next();
				Object merged = null;
				if (mergedValues.containsKey(item
						.getIndex())) {
					String previous = (String) mergedValues
							.get(item.getIndex());
					String current = item
							.getValue();
					String expression = item
							.getMergeExpression();
					// With no expression values join with a newline; C1sepC2 joins with sep, C2
					// alone keeps the newest, C1 alone or no match keeps the first. With DOTALL,
					// sep may span lines.
					if ((expression == null) || ("".equals(expression))) {
						merged = previous + "\n" + current;
					} else {
						Pattern mergePattern = Pattern.compile(
								"(C1(.*?)C2)|(C1)|(C2)", Pattern.DOTALL);
						Matcher mergeMatcher = mergePattern
								.matcher(expression);
						// The first match in the expression decides, so "C2C1" matches C2 alone
						// and keeps the newest value.
						if (mergeMatcher.find()) {
							String separator = mergeMatcher.group(2);
							String replaceOnly = mergeMatcher.group(4);
							if (separator != null)
								merged = previous + separator + current;
							else if (replaceOnly != null)
								merged = current;
							else
								merged = previous;
						} else {
							merged = previous;
						}
					}
				} else {
					merged = item
							.getValue();
				}
				// Storing the merged value chains merges: rows a, b and c with no expression give
				// a, b and c on three lines.
				mergedValues.put(item
						.getIndex(), merged);
			}
		}
		List result = new ArrayList();
		// Needs at least one row, since get(0) on an empty list throws. Indexes that appear only
		// in later rows are dropped, and the first row's items are changed in place.
		List firstRow = (List) records.get(0);
		Iterator firstIterator = firstRow.iterator();
		while (firstIterator.hasNext()) {
			SearchItem item = (SearchItem) firstIterator.next();
			item
					.setValue((String) mergedValues
							.get(item.getIndex()));
		}
		result.add(firstRow);
		return (List<List<SearchItem>>) result;
	}

	public final static void saveKeyRecords(AppContext appContext,
			List<List<SearchItem>> records) {
		if ((records == null) || (records.isEmpty()))
			return;
		for (List row : records)
			for (Iterator iterator = row.iterator(); iterator
					.hasNext();) {
				SearchItem item = (SearchItem) iterator
						.next();
				// A row is saved once per key field it holds, so two key fields save it twice.
				if (item.isKeyField())
					appContext.getAppComponents().getKeyTable()
							.saveKeyRecord(item, row);
			}
	}

	public static List<DataBean> toDataBeans(List<SearchItem> items) {
		ArrayList beans = new ArrayList();
		for (SearchItem item : items) {
			// Hidden items are skipped, and the rest keep their order.
			if (item.isHidden())
				continue;
			DataBean bean = new DataBean();
			bean.setIndex(item.getIndex());
			bean.setName(item.getName());
			bean.setValue(item.getValue());
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * Splits items into variables and fields, parsing the DOM or building a text cursor only when
	 * some item needs them; variables are extracted first, and an abort there returns -1 before
	 * any field work.
	 */
	private static final int crawlInternal(List<SearchItem> items,
			List<List<SearchItem>> records, CrawlPageInfo pageInfo,
			CrawlTarget target, Integer index, String url,
			int level, boolean validate, boolean multiRecord,
			boolean dataFields) {
		List fields = new ArrayList();
		List variables = new ArrayList();
		boolean needsTextCursor = false;
		boolean needsDom = false;
		// dataFields picks data-field items for crawlPage; otherwise next-page items are picked
		// for loadNextPageUrl.
		if (dataFields) {
			for (SearchItem item : items) {
				if (!item.isDataField())
					continue;
				// Text extraction wins: an item flagged for both only requests the text cursor.
				if (item.isTextExtract())
					needsTextCursor = true;
				else if (item.isDomExtract())
					needsDom = true;
				if (item.isVariable()) {
					variables.add(item);
				} else {
					fields.add(item);
				}
			}
		} else {
			for (SearchItem item : items) {
				if (!item.isNextPageField())
					continue;
				if (item.isVariable()) {
					variables.add(item);
				} else {
					fields.add(item);
				}
				if (item.isTextExtract())
					needsTextCursor = true;
				else if (item.isDomExtract())
					needsDom = true;
			}
		}
		ExtractContext context = new ExtractContext();
		context.setUrl(url);
		context.setParentNode(null);
		context.setCurrentNode(null);
		context.setContent(target.getContent());
		context.setPageInfo(pageInfo);
		context.setTarget(target);
		if (needsDom) {
			Document document = Jsoup
					.parse(target.getContent());
			context.setDomDocument(new DomDocument(
					document));
		}
		if (needsTextCursor) {
			context.setTextCursor(new TextCursor(
					target.getContent()));
		}
		// Variables are extracted first into their own list and set on the context before fields,
		// so field extraction runs with them on the context.
		ArrayList variableValues = new ArrayList();
		if ((variables != null) && (!variables.isEmpty())) {
			RecordExtractor.extractRecord(context,
					variableValues, variables, Integer.valueOf(0),
					pageInfo.getLevel(), validate);
			if (context.isAborted()) {
				return -1;
			}
		}
		context.setVariables(variableValues);
		if (multiRecord) {
			RecordExtractor.extractRecords(context, records,
					fields, index, level,
					validate);
		} else {
			ArrayList record = new ArrayList();
			RecordExtractor.extractRecord(context, record,
					fields, index,
					pageInfo.getLevel(), validate);
			// An aborted single record is not appended.
			if (!context.isAborted()) {
				records.add(record);
			}
		}

		// Returns the context status; crawlPage treats -1 as the trigger for the next-page lookup.
		return context.getStatus();
	}
}
