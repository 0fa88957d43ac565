/*
 * Reads a queue definition XML document into a map from queue name to QueueConfig. parseFile opens
 * a file and hands the stream to parseStream. parseStream walks each child of the queue-entries
 * element, reads its text fields and passes them to buildEntry. buildEntry fills a QueueConfig,
 * and applyRate derives its priority and rate unit from the rate string.
 */
package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class QueueXmlParser {

	public QueueXmlParser() {
	}
	protected Map<String, QueueConfig> parseFile(String fpath) {
		File file = new File(fpath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			ErrorLogger.logAndThrow(e);
		}
		return parseStream(fis);
	}
	protected Map<String, QueueConfig> parseStream(InputStream fileIn) {
		QueueConfig qcon = null;
		SAXReader reader = new SAXReader();  // 指定一个dom4j.io包中的SAXReader
		Document doc = null;
		try{
			// external entities and DTDs are not loaded
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = reader.read(fileIn);
		}catch (DocumentException | SAXException e) {
			throw new RuntimeException(e.getMessage());
		}
		// Only the first queue-entries element anywhere in the document is used; if it has no
		// content the method returns null instead of an empty map.
		Element root = (Element) doc.selectSingleNode("//queue-entries");
		if(!root.hasContent()) {
			return null;
		}
		String name = null, rate = null, bucketSize = null, maxConcurrentRequests = null;
		Map<String, QueueConfig> qmap = new HashMap<>();
		// 迭代queue
		for(Iterator it = root.elementIterator(); it.hasNext();) {
			// Each child element is taken as one queue whatever its tag, and a later queue with
			// the same name replaces the earlier one in the map.
			Element queue = (Element) it.next();
			Element ccnode = queue.element("name");
			name = ccnode!=null?(String)ccnode.getData():null;
			if(name == null || "".equals(name.trim())) {
				throw new ServiceException("Queue name can't null.");
			}
			ccnode = queue.element("rate");
			rate = ccnode!=null?(String)ccnode.getData():null;
			
			Element bzNode = queue.element("bucket-size");
			Element rqNode = queue.element("max-concurrent-requests");
			bucketSize = bzNode!=null?(String)bzNode.getData() : null;
			maxConcurrentRequests = rqNode!=null?(String)rqNode.getData() : null;

			boolean enabled = true, deleted = false, locked = false;
			
			String minBackoffSeconds = null, maxBackoffSeconds = null, maxDoublings = null;
			// The presence of retry-parameters sets locked; the three backoff values are read from
			// inside it.
			Element retryNode = queue.element("retry-parameters");
			if(retryNode != null) {
				locked = true;
				Element ministNode = retryNode.element("min-backoff-seconds");
				Element maxbsNode = retryNode.element("max-backoff-seconds");
				Element maxdsNode = retryNode.element("max-doublings");
				minBackoffSeconds = ministNode!=null?(String)ministNode.getData() : null;
				maxBackoffSeconds = maxbsNode!=null?(String)maxbsNode.getData() : null;
				maxDoublings = maxdsNode!=null?(String)maxdsNode.getData() : null;
			};
			// Numeric fields are converted with Integer.valueOf, so non-numeric text throws
			// NumberFormatException. The arguments must follow buildEntry's order: max backoff,
			// then max doublings, then min backoff.
			qcon = buildEntry(name, rate, 
					bucketSize != null?Integer.valueOf(bucketSize) : null, 
					maxConcurrentRequests != null?Integer.valueOf(maxConcurrentRequests) : null, 
							maxBackoffSeconds != null?Integer.valueOf(maxBackoffSeconds) : null, 
									maxDoublings != null?Integer.valueOf(maxDoublings) : null, 
											minBackoffSeconds != null?Integer.valueOf(minBackoffSeconds) : null, 
													enabled, deleted, locked);
			qmap.put(name, qcon);
		}
		return qmap;
	}
	protected QueueConfig buildEntry(String name, String rate, 
		Integer bucketSize, Integer maxRequest, Integer maxBackoff, Integer maxD, Integer minBackoff, 
		boolean enabled, boolean deleted, boolean locked) {
		QueueConfig qcon = new QueueConfig(name);
		qcon.setRate(rate);
		applyRate(qcon);
		qcon.setBucketSize(bucketSize);
		qcon.setMaxConcurrent(maxRequest);
		qcon.setMinConcurrent(maxBackoff);
		qcon.setMaxBurst(maxD);
		qcon.setMaxQueueLength(minBackoff);
		qcon.setEnabled(enabled);
		qcon.setDeleted(deleted);
		qcon.setLocked(locked);
		return qcon;
	}
	/**
	 * The rate has the form count/unit and defaults to "1/m". The unit s, m or h sets the seconds
	 * per unit (1, 60 or 3600), and any other unit is treated as seconds.
	 */
	private void applyRate(QueueConfig qcon) {
		if(qcon.getRate() == null) {
			qcon.setRate("1/m");
		}
		String[] rs = qcon.getRate().split("/");
		int dividend = Integer.parseInt(rs[0]), 
			divisor = 1, priority = 1, devide = 0;
		String unit = rs[1];
		if(!"s".equals(unit)) {
			if("m".equals(unit)) {
				divisor = 60;
			}else if("h".equals(unit)) {
				divisor = 60 * 60;
			}
		}
		// Integer division gives seconds per task, so "1/m" yields rate unit 60 and priority 1.
		// Faster rates fall to 0 and switch to tasks per second, e.g. "120/m" gives priority 2 and
		// rate unit 1. A count of 0 divides by zero.
		devide = divisor/dividend;
		if(devide >= 1) {
			priority = 1;
		}else {
			priority = dividend/divisor;
			devide = 1;
		}
		qcon.setPriority(priority);
		qcon.setRateUnit(devide);
	}
}
