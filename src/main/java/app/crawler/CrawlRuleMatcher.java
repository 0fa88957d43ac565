/*
 * Decides whether a record passes user-defined crawl rules by parsing a JSON list of rule maps and
 * testing each rule against the record's field values. A blank rule string passes everything.
 */
package app.crawler;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class CrawlRuleMatcher {
	public static boolean matchCustomRules(String value, Map<String, String> valuemap){
		boolean mathched = true;
		if(StringUtils.isBlank(value)){
			return mathched;
		}
		// Rules are folded into a running result that starts at true. An "and" rule can turn it
		// false, and any other rule is ORed in. For example, [and→false, or→true] gives true &&
		// false = false, then false || true = true.
		List<Map<String, String>> valueList = new JsonUtil<List<Map<String, String>>>() {}.fromJson(value);
		for(Map<String, String> tmp:valueList){
			String cusLabel = tmp.get("cus_label");
			String cusRegex = tmp.get("cus_regex");
			String cusContain = tmp.get("cus_contain");
			String cusData = tmp.get("cus_data");
			String condition = tmp.get("cus_condition");
			boolean matchTmp = false;
			// Rules without a label or data are skipped and do not touch the running result.
			if(StringUtils.isBlank(cusLabel) || StringUtils.isBlank(cusData)){
				continue;
			}
			String valueV = valuemap.get(cusLabel);
			boolean isRegex = "true".equals(cusRegex);
			if("Y".equals(cusContain)){
				matchTmp = RegexFilter.matchesAny(valueV, new String[]{cusData}, isRegex);
			}else{
				matchTmp = !RegexFilter.matchesAny(valueV, new String[]{cusData}, isRegex);
			}
			if(condition != null && "and".equals(condition)){
				mathched = mathched && matchTmp;
			}else{
				mathched = mathched || matchTmp;
			}
		}
		
		return mathched;
	}
}
