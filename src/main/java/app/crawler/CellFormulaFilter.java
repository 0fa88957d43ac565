/*
 * Checks a scraped item's value against the item's formulas. If formulas are set and the value is
 * non-empty, the value is kept only when at least one formula matches; otherwise it is set to an
 * empty string. The result handler is then called on every path. A formula of the form
 * R<row>C<col>(<regex>) is first replaced by text taken from a cell of the region table. traverse
 * only casts the item and delegates to applyCellFilter.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 過濾表达式
 */
public final class CellFormulaFilter extends NodeFilter implements RuleFilter {

  /**
   * 若item设置了过滤表达式，且item的值不满足任何表达式，那么便将item的值置为空
   */
  public final void applyCellFilter(SearchItem item,
                                    List<SearchItem> record,
                                    List<List<SearchItem>> regionTable,
                                    Map<String, String> params,
                                    ResultHandler<SearchItem> handler) {
    //若没有设置过滤表达式，继续下一个树遍历任务
    if (item.getFormulas() == null || item.getFormulas().length <= 0) {
      // Items with no formulas still reach the handler unchanged, so later steps of the traversal
      // still run.
      handler.handle(item, record, regionTable, params);
      return;
    }

    //若item的值为空，那么继续执行下一个树遍历任务
    if (item.getValue() == null || "".equals(item.getValue())) {
      handler.handle(item, record, regionTable, params);
      return;
    }

    String[] formulas = item.getFormulas();
    //判断网页数据是否满足表达式要求
    boolean match = matchesAnyPattern(item, regionTable,
        item.getValue(), formulas, item.isRegex());

    if (!match) {
      // The value is blanked rather than the item being dropped, so the item stays in its record
      // and is still handed to the handler below.
      item.setValue("");
    }

    handler.handle(item, record, regionTable, params);
  }


  /**
   * @return whether any formula matches (or, without regex, is contained
   * within) the item value val.
   */
  private static final boolean matchesAnyPattern(SearchItem item,
                                                 List<List<SearchItem>> regionTable,
                                                 String val,
                                                 String[] formulas,
                                                 boolean isRegex) {
    for (String pattern : formulas) {
      // Null or blank formulas are skipped, so an array made only of blanks never matches.
      if (pattern == null || "".equals(pattern.trim())) {
        continue;
      }

      // Get target cell value for cell expressions:
      //  regex is used to tell if the string given is a
      //  cell expression or not.
      pattern = resolveCellRef(item, pattern, regionTable);
      // A cell reference that resolves to null is skipped and can never match. This happens when
      // there is no region table, the row is out of range, or no cell has that column.
      if (pattern == null || "".equals(pattern.trim())) {
        continue;
      }

      // Without regex this is a plain substring test: the value "price 120" matches the formula
      // "120".
      boolean match = isRegex ? regexFind(val, pattern) : val.indexOf(pattern) != -1;
      if (match) {

        return true;
      }
    }

    return false;
  }

  /**
   * @return whether regex patt matches string value v.
   */
  private static final boolean regexFind(String v, String patt) {
    // DOTALL lets "." cross line breaks. find accepts a match anywhere in the value, not only a
    // match of the whole value.
    Pattern p = Pattern.compile(patt, Pattern.DOTALL);
    Matcher m = p.matcher(v);
    if (m.find()) {
      return true;
    }
    return false;
  }

  /**
   * @return the corresponding cell value, if exp is a cell reference; otherwise exp.
   */
  private static final String resolveCellRef(
      SearchItem item, String exp, List<List<SearchItem>> regionTable) {
    // Because find is used, the reference may sit inside a longer formula, and the whole formula
    // is then replaced. For "R2C3(\d+)", the row 2 becomes index 1 and the column 3 is compared to
    // getColumnIndex unchanged.
    Pattern sreg = Pattern.compile("R(\\d+)C(\\d+)\\((.*)\\)", Pattern.DOTALL);
    Matcher sm = sreg.matcher(exp);

    if (sm.find()) {
      String res = null;
      // A null result here is what makes the caller skip this formula.
      if (regionTable == null || regionTable.isEmpty()) {
        return res;
      }

      Integer selectedRowIdx = Integer.valueOf(sm.group(1).toString()) - 1;
      Integer selectedColIdx = Integer.valueOf(sm.group(2).toString());
      String rexp = sm.group(3).toString();

      if (selectedRowIdx >= 0 && selectedRowIdx < regionTable.size()) {
        List<SearchItem> selectedRow = regionTable.get(selectedRowIdx);
        for (SearchItem ttc : selectedRow) {
          if (selectedColIdx.equals(ttc.getColumnIndex())) {
            res = ttc.getValue();
            break;
          }
        }

        if (res != null) {
          Pattern rvr = Pattern.compile(rexp, Pattern.DOTALL);
          Matcher rvrm = rvr.matcher(res);
          if (rvrm.find()) {
            // Only the matched part is kept: a cell "abc 42" with "\d+" yields "42". If the inner
            // regex finds nothing, the whole cell value is used.
            res = rvrm.group();
          }
        }
      }

      return res;
    }

    return exp;
  }


  /**
   * The cast throws ClassCastException for anything other than a SearchItem.
   */
  @Override
  public void traverse(Object item, List record, List regionTable, Map params, ResultHandler handler) {
    // item must be a SearchItem.
    this.applyCellFilter((SearchItem) item, record, regionTable, params, handler);
  }
}
