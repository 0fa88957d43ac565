/*
 * Serves a CSV download of crawled data for one site on both GET and POST. It reads siteId and an
 * optional startIndex, fetches up to 30 records from the crawl data service and decodes each
 * record's JSON into name/value beans. Each name becomes a column in the order it is first seen
 * across records, and each record becomes a line. The whole CSV is built as one string and written
 * as UTF-8.
 */
package app.crawler;

import com.soso.crawler.bean.DataBean;
import com.soso.crawler.model.Crawler_CrawlDataTable;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CsvExportServlet extends HttpServlet {
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp) {
		exportCsv(req, resp);
	}

	
	public void doPost(HttpServletRequest req, HttpServletResponse resp) {
		exportCsv(req, resp);
	}
	
	
	public void exportCsv(HttpServletRequest req, HttpServletResponse resp) {
		Long siteId = null;
        Integer startIndex = 0;
        // The page size is fixed. endIndex is used only in the file name, so startIndex 60 for
        // site 5 gives "5_60_90.csv".
        Integer count = 30;
        
        String siteIdParam = req.getParameter("siteId");
        if (siteIdParam != null) {
            // A non-numeric siteId or startIndex throws NumberFormatException, which is not caught
            // in this method.
            siteId = Long.valueOf(siteIdParam);
        }
        String startIndexParam = req.getParameter("startIndex");
        if (startIndexParam != null) {
            startIndex = Integer.valueOf(startIndexParam);
        }
        Integer endIndex = startIndex + count;
        
        if (siteId == null) {
        	// Without siteId, or with no records, the method returns before any header or body is
        	// written.
        	return;
        }
        List<Crawler_CrawlDataTable> list = AppContextHolder.getInstance().getDelegate().getCrawlDataService().findDataInRange(siteId, startIndex, count, null, null);
        if (list == null || list.isEmpty()) {
            return;
        }
        
        List<String> values = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        String csv = "";
        for (Crawler_CrawlDataTable crawlData: list) {
        	String data = "";
        	if (crawlData.getData() != null && crawlData.getData().getValue() != null) {
        		data = crawlData.getData().getValue();
        	}
        	
        	int size = values.size();
        	// values is reused from record to record, so it is cleared first; a record that lacks
        	// a name then gets an empty cell instead of the previous record's value.
        	for (int i=0; i<size; i++) {
        		values.set(i, "");
        	}
        	
        	List<DataBean> beans = new JsonUtil<List<DataBean>>(){}.fromJson(data);
        	for (DataBean bean: beans) {
        		String name = bean.getName();
        		String value = bean.getValue();
        		if (value == null) {
        			value = "";
        		}
        		if (!names.contains(name)) {
        			names.add(name);
        			values.add("");
        			// When a new column appears, ", " is added before every earlier line break, so
        			// rows already built gain an empty cell: "a, b\n" becomes "a, b, \n".
        			csv = csv.replaceAll("\n", ", \n");
        		}
        		// If a name repeats within one record, its last value is the one kept.
        		values.set(names.indexOf(name), value);
        	}
        	
        	int s = names.size();
        	String newLine = null;
        	for (int i=0; i<s; i++) {
        		String value = values.get(i);
        		// Commas and double quotes become full-width comma and left double quotation mark,
        		// and line breaks a space, so cells never need CSV quoting.
        		value = value.replaceAll(",", "\uff0c");
        		value = value.replaceAll("[\r\n]+", " ");
        		value = value.replaceAll("\"", "\u201c");
        		
        		newLine = (newLine != null? newLine + ", ": "") + value;
        	}
        	csv += newLine + "\n";
        }
        
        String fileName = siteId + "_" + startIndex + "_" + endIndex + ".csv";
		
		// The encoding is set before the stream is obtained, and the bytes are also encoded
		// explicitly as UTF-8.
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("text/csv");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
		
		OutputStream os;
		try {
			os = resp.getOutputStream();
			os.write(csv.getBytes("UTF-8"));
			os.flush();
			os.close();
		} catch (Exception e) {
			// Write failures are only printed to standard output and are not rethrown.
			System.out.println(e.toString());
		}
	}

}
