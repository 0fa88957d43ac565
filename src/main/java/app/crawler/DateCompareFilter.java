/*
 * Filters a parsed SearchItem by a date condition written in its expression as
 * compareDate(first,second). The item's value is cleared unless the first date is strictly earlier
 * than the second. An argument is this (the item's own date text), sysDate (the current time), or
 * a literal date. The two keywords may be shifted with .add(unit amount). Items with no date text,
 * or whose expression does not match, are passed to the next handler; collect adapts the Collector
 * call to evaluate.
 */
package app.crawler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.soso.crawler.bean.SearchItem;

/**
 * A handler to filter results after parsing by comparing dates.
 * 
 */
public final class DateCompareFilter implements Collector {

	/** 日付指定の際の比較処理を判断するパターン */
	private static final String COMPARE_PATTERN = "^compareDate\\((.*?),(.*?)\\)$";

	/** 指定評価式上の自ページの解析日付キーワード */
	private static final String THIS_KEYWORD = "this";

	/** 指定評価式上のシステム日付のキーワード */
	private static final String SYS_DATE_KEYWORD = "sysDate";

	/**
	 * Runs evaluate once on a SearchItem built from a sample expression and value, with null list,
	 * context and next handler.
	 */
	public static void main(String[] args) {
		 String aaa = "compareDate(sysDate.add(dd-2),2012-02-23 15:22)";
		 SearchItem sortTarget = new SearchItem();
		 sortTarget.setExpression(aaa);
		 sortTarget.setValue("2012-02-23 15:22");
		 DateCompareFilter mp = new DateCompareFilter();
		 
		 mp.evaluate(sortTarget, null, null, null);
	}	
	/**
	 * 解析された項目の評価式に従い日付を比較し、条件を満たさない場合は値を無効にする
	 * 
	 * @param sortTarget ソート対象のSearchItem
	 * @param resultsList 判断するリスト
	 * @param context 関連情報
	 * @param next 次のチェインオブジェクト
	 */
	public final void evaluate(final SearchItem sortTarget,
			final List<List<SearchItem>> resultsList,
			final Map<String, String> context,
			final FallbackHandler<SearchItem> next) {

		// フィルタリング対象のソース
		final String expression = sortTarget.getExpression();

		// 日付文字列をSearchItemより取得する(解析しているWebページ上のDate)
		final String dateText = sortTarget.getDateText();
		if (dateText == null || "".equals(dateText.trim())) {

			/** 日付文字列が無い場合 */
			// 次のFilterをキック
			next.handle(sortTarget, resultsList, context);
			// 処理を抜ける
			return;
		}

		// 空白を削除
		String colStr = expression.replaceAll(" ", "");

		// 正規表現Filterオブジェクトの作成
		final Pattern refPattern = Pattern.compile(COMPARE_PATTERN,
				Pattern.DOTALL);

		// 正規表現にてMatchしたかを判断(入力された値から)
		final Matcher matcher = refPattern.matcher(colStr);
		// Spaces are removed first. So compareDate(sysDate.add(dd-2),2012-02-23 15:22) yields
		// group 1 sysDate.add(dd-2) and group 2 2012-02-2315:22. The lazy first group ends at the
		// first comma.
		if (!matcher.find()) {
			/** マッチしなかった場合 */
			// 次のFilterをキック
			next.handle(sortTarget, resultsList, context);
			// 処理を抜ける
			return;
		}

		// タイムゾーンの設定値を取得
		final TimeZone tZone = TimeZone.getTimeZone(sortTarget.getTimeZoneId());

		// 比較する日付を評価式から求める
		Date baseDate = null, targetDate = null;
		// A ParseException from either argument is logged and processing ends there. The value is
		// left as it was and next is not called.
		try {
			// group(1) -> compareDateの第1引数
			// group(2) -> compareDateの第2引数
			baseDate = this.parseDate(tZone, matcher.group(1), dateText);
			targetDate = this.parseDate(tZone, matcher.group(2), dateText);

		} catch (ParseException e) {
			/** 日付フォーマットの解析に失敗した場合 */
			ErrorLogger.logError(e);
			// エラーにより処理を抜ける
			return;
		}

		// A this or literal text with an unsupported digit count parses to null. That also ends
		// processing, with the value untouched and next not called.
		if (baseDate == null || targetDate == null) {
			/** 抽出できなかった場合 */
			return;
		}
		// 日付の判定処理、baseDateがtargetDateより前でない場合は値を無効にする
		Boolean isAvailable = baseDate.before(targetDate);

		// before is strict, so when both dates are equal the value is cleared as well.
		if (isAvailable != null && !isAvailable) {
			// 設定値を無効にする(事実上の検索対象外とする。)
			sortTarget.setValue(null);
		}
	}

	/**
	 * StringベースのDate評価値をDateオブジェクトに変換
	 * 
	 * @param Tz タイムゾーン
	 * @param fromText 変換元文字列
	 * @param dateText 本来の解析した日付 thisキーワードを使う場合に設定
	 * @return Date値を返す。変換失敗時はnullを返す。
	 * @throws ParseException 解析失敗時
	 */
	private static final Date parseDate(final TimeZone Tz,
			final String fromText,
			final String dateText) throws ParseException {

		// 正規表現を使い、計算が必要かを確認する
		// ここでＡ、Ｂ、Ｃとする

		// (1)Ａ＝評価対象値を格納する箱
		String baseText = fromText;
		// (2)Ｂ＝変更単位のCalendarフィールド(指定が無い場合は日)
		int unit = Calendar.DATE;
		// (3)Ｃ＝変更値
		Integer amount = 0;

		/*
		 * (this|sysDate) -> グループ1「sysDateまたはthis」
		 * (\\.add\\(...\\))? -> 省略可能な「.add(単位と±数値)」
		 * (\\w{1,})? -> グループ3 単位「yyyyやddなど」
		 * ([-|+]\\d{1,}|\\d{1,}) -> グループ4 数値「-2など」
		 */
		// 変更が必要な値を格納する箱(Ｂ、Ｃ)
		String argText1 = null, argText2 = null;

		// 正規表現Filterオブジェクトの作成
		final Pattern patternHandler = Pattern.compile(
				"^(this|sysDate)(\\.add\\((\\w{1,})?([-|+]\\d{1,}|\\d{1,})\\))?$",
				Pattern.DOTALL);
		// For sysDate.add(dd-2), group 1 is sysDate, group 3 is dd and group 4 is -2. A bare this
		// leaves groups 3 and 4 null, so amount stays 0. Text not starting with a keyword fails to
		// match and is parsed as a literal date.
		final Matcher patternMatcher = patternHandler.matcher(fromText);

		// マッチした場合・・・
		if (patternMatcher.find()) {
			// Ａ：マッチしたのは、「sysDate」か「this」
			baseText = patternMatcher.group(1);
			// Ｂ：マッチした文字は「yyyyや、MM文字」
			argText1 = patternMatcher.group(3);

			// Ｃ：値の置き換え値部分を文字型→数値型へ変換
			argText2 = patternMatcher.group(4);
			// amount defaults to 0, so a keyword without .add is returned shifted by nothing.
			if (argText2 != null) {
				amount = Integer.valueOf(argText2);
			}

			// 変換チェック
			if (argText1 != null) {
				// yyyy and hh match in any case, while MM (month) and mm (minute) are told apart
				// by case. Any other unit, such as dd, keeps Calendar.DATE.
				if ("yyyy".equalsIgnoreCase(argText1)) {
					/** 年の指定の場合 */
					unit = Calendar.YEAR;
				} else if ("MM".equals(argText1)) {
					/** 月の指定の場合 */
					unit = Calendar.MONTH;
				} else if ("hh".equalsIgnoreCase(argText1)) {
					/** 時間の指定の場合 */
					unit = Calendar.HOUR;
				} else if ("mm".equals(argText1)) {
					/** 分の指定の場合 */
					unit = Calendar.MINUTE;
				} else if ("ss".equals(argText1)) {
					/** 秒の指定の場合 */
					unit = Calendar.SECOND;
				}
			}
		}

		// 変換後の日付値
		Date toDate = null;

		// マッチしたキーワードは「this」
		if (THIS_KEYWORD.equals(baseText)) {

			/** ＜キーワードが現在のサイトの解析日付の場合＞ */

			// 解析された日付文字列より日付型に変換
			toDate = parseDateText(Tz, dateText);

		} else if (SYS_DATE_KEYWORD.equals(baseText)) {

			/** ＜キーワードがシステムの現在日付の場合＞ */

			// 日付型に変換(システム日付を使うため型生成)
			toDate = new Date();

		} else {
			/** 固定の日付が指定されている場合 */
			return parseDateText(Tz, baseText);
		}

		// toDate is null only when this text has an unsupported length, and then no shift is
		// attempted. Calendar.add carries into larger fields, so subtracting 2 days from March 1
		// lands in February.
		if (toDate == null || amount == null) {
			// そのまま日時を返す
			return toDate;
		}

		/** ＜変更が必要な場合＞ */
		final GregorianCalendar calendar = new GregorianCalendar();
		// 変更前の日付を指定
		calendar.setTime(toDate);
		// カレンダーにて変換
		calendar.add(unit, amount);

		// 変換した日付を返す
		return calendar.getTime();
	}

	/**
	 * 日付文字列をDate値に直す
	 * 
	 * @param tz
	 *            タイムゾーン
	 * @param fromText
	 *            変換元文字列
	 * @return date値を返す。対応しない桁数の場合はnullを返す。
	 * @throws ParseException
	 *             解析失敗時
	 */
	private static final Date parseDateText(final TimeZone tz,
			final String fromText) throws ParseException {
		// 引数を入れる箱
		String fromDate = fromText;

		// 区切りを無くす
		fromDate = fromDate.replaceAll(" ", "").replaceAll("-", "")
				.replaceAll("/", "").replaceAll(":", "");

		// After spaces, -, / and : are stripped, the digit count picks the pattern. For example,
		// 2012-02-23 15:22 becomes 201202231522, 12 digits, read as yyyyMMddHHmm. tz affects only
		// this and literal texts; sysDate uses the current instant.
		if (fromDate.length() == 8) {
			// yyyyMMdd

			// 基準日付のフォーマット
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMdd");
			// 解析用タイムゾーンの設定
			dateFormat.setTimeZone(tz);
			return dateFormat.parse(fromDate);
		}
		if (fromDate.length() == 10) {
			// yyyyMMddHH

			// 基準日付のフォーマット
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHH");
			// 解析用タイムゾーンの設定
			dateFormat.setTimeZone(tz);
			return dateFormat.parse(fromDate);
		}
		if (fromDate.length() == 12) {
			// yyyyMMddHHmm

			// 基準日付のフォーマット
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmm");
			// 解析用タイムゾーンの設定
			dateFormat.setTimeZone(tz);
			return dateFormat.parse(fromDate);
		}
		if (fromDate.length() == 14) {
			// yyyyMMddHHmmss

			// 基準日付のフォーマット
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// 解析用タイムゾーンの設定
			dateFormat.setTimeZone(tz);
			return dateFormat.parse(fromDate);
		}
		// 8桁、10桁、12桁、14桁以外ならnullを返し評価に使わせない。
		return null;

	}

	/**
	 * value is cast to SearchItem, and merge, pstore and fallback are passed through unchanged as
	 * the list, context and next handler.
	 */
	@Override
	public void collect(Object value, List merge, Map pstore,
			FallbackHandler fallback) {
		this.evaluate((SearchItem) value, merge, pstore, fallback);		
	}
}
