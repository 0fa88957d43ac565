package app.crawler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jaxen.JaxenException;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.soso.crawler.bean.SearchItem;

/**
 * Reads the fields of a page into records (CrawlUtils). A DOM field (search mode xpath) takes the
 * nodes its select expression finds in the page's DOM and from each one the select attribute or,
 * without one, the text. A text field reads the page text from the start index: the match of its
 * search regex (TextExtractor.readMatch), or else the text between its start and end strings.
 * Every value goes into a copy of its field and through the field's filters (its filter sort, run
 * by the context's DispatchTable) before the required-field check. Every record starts with the
 * page's variables (ExtractContext.getVariables), so CrawlUtils.loadNextPageUrl finds them in the
 * first record.
 */
public abstract class RecordExtractor extends TextExtractor {

	/**
	 * Adds to record a copy of every field holding the field's first value, filtered. With validate,
	 * a required field (isCantNull) without a value aborts the extraction and ends the record there.
	 * The level is not used.
	 */
	public static void extractRecord(ExtractContext context, List<SearchItem> record,
			List<SearchItem> fields, Integer index, int level, boolean validate) {
		// Variables are added before any field, so the filters run on each field already see them
		// in record.
		addVariables(context, record);
		for (SearchItem field : fields) {
			// Only the first value is read; later matches are ignored.
			List<String> values = readValues(context, field, index, false);
			SearchItem item = filtered(field, values.isEmpty() ? null : values.get(0), record,
					new ArrayList<List<SearchItem>>());
			if (validate && item.isCantNull() && isEmpty(item.getValue())) {
				context.abort();
				return;
			}
			record.add(item);
		}
	}

	/**
	 * Adds one record per value: the n-th record holds the n-th value of every field (null where a
	 * field has fewer values), filtered. With validate, a record whose required field is empty is
	 * left out.
	 * The level is not used.
	 */
	public static void extractRecords(ExtractContext context, List<List<SearchItem>> records,
			List<SearchItem> fields, Integer index, int level, boolean validate) {
		List<List<String>> columns = new ArrayList<List<String>>();
		int rows = 0;
		for (SearchItem field : fields) {
			// Every value of each field is read up front. The longest column sets the number of
			// records: columns of 3 and 5 values make 5 records.
			List<String> values = readValues(context, field, index, true);
			columns.add(values);
			rows = Math.max(rows, values.size());
		}
		for (int r = 0; r < rows; r++) {
			List<SearchItem> record = new ArrayList<SearchItem>();
			addVariables(context, record);
			// A null record stops the remaining fields once a required one is empty.
			for (int f = 0; f < fields.size() && record != null; f++) {
				List<String> values = columns.get(f);
				// records holds the records finished so far, so cell references can read earlier
				// rows.
				SearchItem item = filtered(fields.get(f), r < values.size() ? values.get(r) : null, record, records);
				if (validate && item.isCantNull() && isEmpty(item.getValue())) {
					record = null;
				} else {
					record.add(item);
				}
			}
			if (record != null) {
				records.add(record);
			}
		}
	}

	/**
	 * A copy of the field holding value, after the field's filters (record and records: the rows so
	 * far, which cell references read).
	 */
	private static SearchItem filtered(SearchItem field, String value, List<SearchItem> record,
			List<List<SearchItem>> records) {
		SearchItem item = field.copy();
		item.setValue(value);
		item.setPartIndex(0);
		// A new DispatchTable per value, over the delegate of the global AppContextHolder rather
		// than anything in the extract context.
		new DispatchTable(AppContextHolder.getInstance().getDelegate()).handle(item, record, records,
				new HashMap<String, String>());
		return item;
	}

	private static void addVariables(ExtractContext context, List<SearchItem> record) {
		if (context.getVariables() != null) {
			for (SearchItem variable : context.getVariables()) {
				record.add(variable.copy());
			}
		}
	}

	/** The field's values in page order; only the first unless all is set. */
	private static List<String> readValues(ExtractContext context, SearchItem field, Integer index,
			boolean all) {
		List<String> values = new ArrayList<String>();
		if (field.isDomExtract()) {
			// Below the current node when one is set, else in the whole page.
			Node root = context.getCurrentNode() != null ? context.getCurrentNode() : context.getDomDocument();
			try {
				for (Object node : new DOMXPath(field.getSelectExpress()).selectNodes(root)) {
					values.add(valueOf(node, field.getSelectAttr()));
					if (!all) {
						break;
					}
				}
			} catch (JaxenException e) {
				ErrorLogger.logError(e);
			}
		} else if (field.isTextExtract()) {
			TextCursor cursor = context.getTextCursor();
			int start = index == null ? 0 : index.intValue();
			// start may equal the text length, so a field can still be read at the very end.
			while (start >= 0 && start <= cursor.getText().length()) {
				String value = readText(cursor, field, start);
				// An index of -1 means nothing matched.
				if (cursor.getIndex() < 0) {
					break;
				}
				values.add(value);
				// Stops when the cursor did not move, so an empty match cannot repeat forever.
				if (!all || cursor.getIndex() <= start) {
					break;
				}
				// The next read starts where the previous value ended.
				start = cursor.getIndex();
			}
		}
		return values;
	}

	/** One value of a text field read from start; the cursor is left after it, or at -1. */
	private static String readText(TextCursor cursor, SearchItem field, int start) {
		if (!isEmpty(field.getSearchRegex())) {
			return readMatch(cursor, field.getSearchRegex(), start);
		}
		// Positions the cursor at start for seekPast and for the substring below.
		cursor.setIndex(start);
		if (!isEmpty(field.getStartString())) {
			seekPast(cursor, field.getStartString(), start);
			if (cursor.getIndex() < 0) {
				return null;
			}
		}
		if (!isEmpty(field.getEndString())) {
			// Reads from just past the start string, or from start when there is none.
			return readUntil(cursor, cursor.getIndex(), field.getEndString());
		}
		// Without an end string the value runs to the end of the text.
		String value = cursor.getText().substring(cursor.getIndex());
		cursor.setIndex(cursor.getText().length());
		return value;
	}

	private static String valueOf(Object node, String attribute) {
		// Only an element gives a select attribute; a missing attribute gives "", as DOM
		// getAttribute does.
		if (node instanceof Element && !isEmpty(attribute)) {
			return ((Element) node).getAttribute(attribute);
		}
		// An attribute node selected by the expression itself, such as @href, gives its value
		// whatever select attribute is set.
		if (node instanceof Attr) {
			return ((Attr) node).getValue();
		}
		if (node instanceof Node) {
			return ((Node) node).getTextContent();
		}
		// A string, number or boolean result of the expression.
		return String.valueOf(node);
	}

	private static boolean isEmpty(String s) {
		// Whitespace counts as a value here.
		return s == null || "".equals(s);
	}
}
