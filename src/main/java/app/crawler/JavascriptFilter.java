/*
 * Evaluates an item's JavaScript setup script and expression, stores the expression's result text
 * on the item, then passes the item on to the result handler. traverse is the entry point and
 * casts the node to SearchItem. Items with an empty or null expression or setup script skip
 * evaluation but still reach the handler.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public final class JavascriptFilter extends NodeFilter implements RuleFilter {
	
	public final void applyScriptFilter(SearchItem item, List<SearchItem> results, List<List<SearchItem>> localTables,
			Map<String, String> variables, ResultHandler<SearchItem> consumer) {
		// Without both an expression and a setup script nothing is evaluated, and the item is
		// handed on unchanged.
		if(item.getExpression() == null || "".equals(item.getExpression())){
			consumer.handle(item, results, localTables, variables);
			return;
		}
		String jsSetupScript = item.getSetupScript();
		if(jsSetupScript == null || "".equals(jsSetupScript)){
			consumer.handle(item, results, localTables, variables);
			return;
		}
		if(item.getExpression() != null && !"".equals(item.getExpression())){
			String resultText = "";
			// A fresh engine per item keeps globals defined by one item's setup script from
			// reaching another item.
			ScriptEngineManager manager = new ScriptEngineManager();
		    // This requires an engine registered under the name JavaScript; ScriptEngineManager
		    // returns null when none is.
		    ScriptEngine engine = manager.getEngineByName("JavaScript");
		    try{
		    	engine.eval(item.getSetupScript());
		    	Object result = engine.eval(item.getExpression());
		    	if(result != null) {
		    		resultText = result.toString();
		    	}
			}catch (ScriptException e) {
				ErrorLogger.logMessage("JavascriptFilter Exception.\r\nURL:" + item.getUrl() + "\r\nJavaScript:" + item.getExpression() + "\r\n" + e.toString());
			}
		    item.setResult(resultText);
		}
		consumer.handle(item, results, localTables, variables);
	}
	
	/**
	 * Test func.
	 */
	public static void testScript(String[] args) throws ScriptException {
		ScriptEngineManager manager = new ScriptEngineManager();
	    ScriptEngine engine = manager.getEngineByName("JavaScript");
	    engine.eval(" ");
		Object result = engine.eval("detailProdDesc.prodDescCallback((.*))");
		System.out.println(result);
	}

	@Override
	public void traverse(Object node, List resultTable, List localResults, Map variables, ResultHandler handler) {
		// Callers must pass a SearchItem node, or the cast throws ClassCastException.
		applyScriptFilter((SearchItem) node, resultTable, localResults, variables, handler);
	}

}
