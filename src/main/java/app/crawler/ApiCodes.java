/*
 * Two shared string codes that tag a request as a search or a detail call.
 */
package app.crawler;

public interface ApiCodes {
	//用于表明接口类型
	final String API_SEARCH = "API000";
	final String API_DETAIL = "API001";
}
