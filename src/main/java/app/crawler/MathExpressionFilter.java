/*
 * Treats an item's source as an arithmetic expression: it strips spaces, fills placeholders from
 * pstore, evaluates with exp4j and writes the formatted number into the item's value. collect is
 * the Collector entry point and only casts its arguments through to applyExpression.
 */
package app.crawler;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import com.soso.crawler.bean.SearchItem;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MathExpressionFilter implements Collector {
	/**
	 * Splits off an optional trailing format. The lazy first group takes as little as possible, so
	 * a final comma segment made only of digits, '#', ',' and '.' is always read as the format.
	 * For example, "1000,#,##0" gives expression "1000" and format "#,##0".
	 */
	private static final String expressionPattern 
		= "^(.*?)(,([#,\\.\\d]+))?$";
	
	public MathExpressionFilter(AppContext appContext) {
	}
	/**
	 * Runs the filter on args[0], or on a built-in sample with two placeholder values, and prints
	 * the resulting value.
	 */
	public static void main(String[] args) {
		Map<String, String> pstore = new HashMap<String, String>();
		pstore.put("t1", "33");
		pstore.put("t2", "5");
		String source = "1382150819*1000";
		if (args.length > 0)
			source = args[0];
		SearchItem item = new SearchItem();
		item.setSource(source);
		item.setValue("");
		new MathExpressionFilter(null).collect(item, null, pstore, null);
		System.out.print(item.getValue());
	}
	public final void applyExpression(SearchItem item, List<List<SearchItem>> li, Map<String, String> pstore
			, FallbackHandler<SearchItem> fallback) {
		String expression = item.getSource().replaceAll(" ", "");
		expression = TemplatePlaceholders.fillTemplate(pstore, expression);
		Pattern pattern = Pattern.compile(expressionPattern, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(expression);
		if(!matcher.find()) {
			fallback.handle(item, li, pstore);
			return;
		}
		String expr = matcher.group(1);
		String fmt = matcher.group(3);
		double rl = 0d;
		try{
			rl = new ExpressionBuilder(expr).build().calculate();
		}catch(UnknownFunctionException e) {
			ErrorLogger.failWithCause("URL:" + item.getUrl() + "," 
					+ Messages.format("search.filer.function.math", expr), e);
		}catch(UnparsableExpressionException e) {
			ErrorLogger.failWithCause("URL:" + item.getUrl() + "," 
					+ Messages.format("search.filer.function.math", expr), e);
		}catch(Exception e) {
			ErrorLogger.failWithCause("URL:" + item.getUrl() + "," 
					+ Messages.format("search.filer.function.math", expr), e);
		}
		if(fmt != null && !"".equals(fmt)) {
			item.setValue(new DecimalFormat(fmt).format(rl));
		}else {
			// Without a format, up to two decimals are kept and trailing zeros dropped, so 10/4
			// prints as "2.5" and 10/3 as "3.33".
			item.setValue(new DecimalFormat("0.##").format(rl));
		}
	}
	@Override
	public void collect(Object value, List merge, Map pstore, FallbackHandler fallback) {
		applyExpression((SearchItem)value, (List)merge, pstore, fallback);
	}
}
