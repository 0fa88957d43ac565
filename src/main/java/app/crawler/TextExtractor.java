package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * The Class TextExtractor.
 */
public abstract class TextExtractor {

	/** The Constant LINE_BREAK_REGEX. */
	protected static final String LINE_BREAK_REGEX = "\r\n|\n";

	/** The Constant LINE_BREAK_ANY_REGEX. */
	protected static final String LINE_BREAK_ANY_REGEX =
			"(?:\r\n|\n|\r)";

	/**
	 * Self test.
	 *
	 * @param args the args
	 */
	public static void selfTest(String[] args) {
		String elemRegex =
				"^(\\s*<\\s*([a-zA-Z]+).*>\\s*)"
						+ "(\\(?\\.\\*\\)?)\\s*(</\\2>)\\s*$";
		Pattern p = Pattern.compile(elemRegex,
				Pattern.CASE_INSENSITIVE|Pattern.DOTALL);

		String s = "<li[^>]*?data-sku=['\"]\\d+['\"][^>]*?>(.*)</li>";
		Matcher m = p.matcher(s);
		if (!m.find()) {
			System.out.print("1");
		} else {
			System.out.print("2");
		}
	}

	/**
	 * Extract between.
	 *
	 * @param contents the contents
	 * @param startMatch the start match
	 * @param endMatch the end match
	 * @return the string
	 */
	public static final String extractBetween(
			String contents, String startMatch, String endMatch) {

		// Starts as the input so every path that finds no boundary, and any caught exception,
		// returns the contents unchanged.
		String result = contents;

		// If the start and end boundary patterns are blank, return the contents
		// as is.
		if (StringUtils.isBlank(startMatch)
				&& StringUtils.isBlank(endMatch)) {
			return result;
		}

		try {
			// Greedy group pattern; not used below.
			String groupRegex = "(.*)";

			// Extract content that between two markers.
			if (startMatch != null && !"".equals(startMatch) && endMatch
					!= null && !"".equals(endMatch)) {
				// Both markers are set: the start pattern has its parentheses turned into
				// non-capturing groups, so the lazy (.*?) added after it is always group 1.
				String regex = startMatch;

				// *(?<!\\\\)\\(* means: convert all parends to non-capturing
				// groups. Saves occurrences of "\\(" then replace any "(" not
				// preceded by "\\" with "(?:" which makes it non-capturing
				// group.
				regex = regex.replaceAll("(?<!\\\\)\\(","(?:");
				// Lazy, so the region ends at the first endMatch after the start, not the last.
				regex += "(.*?)" + endMatch;

				// Use DOTALL so the "." expression can cross linebreaks.
				Pattern regionPattern = Pattern.compile(regex, Pattern.DOTALL);
				Matcher regionMatcher = regionPattern.matcher(contents);

				// If a matched boundary is found, the group that has the
				// desired contents is group 1.
				if (regionMatcher.find()) {
					result = regionMatcher.group(1);
				}
			}
			// Extract everything after a marker.
			else if (startMatch != null && !"".equals(startMatch)) {
				Pattern startPattern = Pattern.compile(startMatch, Pattern.DOTALL);
				Matcher startMatcher = startPattern.matcher(contents);
				if (startMatcher.find()) {
					// Everything after the first start match; the marker itself is dropped.
					result = contents.substring(startMatcher.end());
				}
			}
			// Extract everything before a marker.
			else if (endMatch != null && !"".equals(endMatch)) {
				Pattern endPattern = Pattern.compile(endMatch, Pattern.DOTALL);
				Matcher endMatcher = endPattern.matcher(contents);
				if (endMatcher.find()) {
					// end() minus the matched length is the match's start, so the marker is
					// excluded. For "abcXYZdef" with "XYZ", end is 6, length 3, and the result is
					// "abc".
					result = contents.substring(0,endMatcher.end() - endMatcher.group().length());
				}
			}
		} catch (Exception ex) {
			// A bad pattern is logged and the original contents are returned.
			ErrorLogger.logException(ex);
		}
		return result;
	}

	/**
	 * Seek past.
	 *
	 * @param cursor the cursor
	 * @param seekRegex the seek regex
	 * @param startIndex the start index
	 */
	protected static final void seekPast(
			TextCursor cursor, String seekRegex, int startIndex) {
		int result = -1;
		// DOTALL lets "." cross line breaks in the seek pattern.
		Pattern p = Pattern.compile(seekRegex,Pattern.DOTALL);
		Matcher m = p.matcher(cursor.getText());
		if (m.find(startIndex)) {
			result = m.end();
		}
		// Leaves the cursor at -1 when nothing is found, else just after the match.
		cursor.setIndex(result);
	}

	/**
	 * Read after.
	 *
	 * @param cursor the cursor
	 * @param startIndex the start index
	 * @param readAfter the read after
	 * @return the string
	 */
	protected static final String readAfter(
			TextCursor cursor, int startIndex, String readAfter) {

		// A zero-width lookahead, so m.end() is where readAfter starts; group 1 ends where it ends.
		String readAfterLookAhead = "(?=(" + readAfter + "))";
		String result = "";
		int readEndIndex = -1;

		Pattern p = Pattern.compile(readAfterLookAhead, Pattern.DOTALL);
		Matcher m = p.matcher(cursor.getText());
		if (m.find(startIndex)) {
			readEndIndex = m.end(1);
			result = cursor.getText().substring(readEndIndex);
		}
		cursor.setIndex(readEndIndex);
		return result;
	}

	/**
	 * Read until.
	 *
	 * @param cursor the cursor
	 * @param startIndex the start index
	 * @param readBefore the read before
	 * @return the string
	 */
	protected static final String readUntil(
			TextCursor cursor, int startIndex, String readBefore) {

		// A lookahead makes m.end() the first index of readBefore, so the returned text stops just
		// before it.
		String readBeforeLookAhead = "(?=(" + readBefore + "))";
		String result = "";
		int readEndIndex = -1;

		Pattern p = Pattern.compile(readBeforeLookAhead, Pattern.DOTALL);
		Matcher m = p.matcher(cursor.getText());
		if (m.find(startIndex)) {
			int endIndex = m.end();
			result = cursor.getText().substring(startIndex, endIndex);
			// The cursor moves past the text readBefore matched.
			readEndIndex = m.end(1);
		}
		cursor.setIndex(readEndIndex);
		return result;
	}

	/**
	 * Read the content between a start tag and its matching end tag.
	 *
	 * @param cursor the cursor
	 * @param startIndex the start index
	 * @param startTagRegex the start tag regex
	 * @param endTagRegex the end tag regex
	 * @return the content, or null if not found
	 */
	protected static final String readBalancedElement(
			TextCursor cursor, int startIndex,
			String startTagRegex, String endTagRegex) {

		// The text is cut at the content start below, so indexes are made absolute again by adding
		// contentStartIndex.
		String content = cursor.getText();
		String startTagLookAhead = "(?=(" + startTagRegex + "))";
		String result = null;
		int readEndIndex = -1;

		Pattern p = Pattern.compile(startTagLookAhead, Pattern.DOTALL);
		Matcher m = p.matcher(content);

		// Is there a start tag?
		if (m.find(startIndex)) {

			// Determine the index of the start of the content.
			int contentStartIndex = m.end(1);

			// Content is everything after the start tag.
			content = content.substring(contentStartIndex);
			// Searches now run on the cut string, which starts at the content.
			startIndex = 0;

			// Determine whether the start and end tags form an element pair.
			String elemRegex =
					startTagRegex + endTagRegex;
			// Checks whether the joined start and end tag patterns read as "<name ...>" followed
			// by "</name>"; group 1 is the element name.
			Pattern p3 = Pattern.compile(
					"^\\s*<\\s*([a-zA-Z]+).*>\\s*(<\\s*/\\s*\\1\\s*>)\\s*$",
					Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
			Matcher m3 = p3.matcher(elemRegex);

			// If so, walk nested tags of the same name to find the matching
			// ending tag.
			if (m3.find()) {
				String elemName = m3.group(1);
				String nextTagRegex =
						"(<\\s*[/]?\\s*" + elemName + "[^/>]*?>)";
				Pattern p2 = Pattern.compile(nextTagRegex,
						Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
				Matcher m2 = p2.matcher(content);

				// Keep track of the number of matched tags.
				int nestingLevel = 0;
				// A nested walk that runs out of tags before depth returns to zero leaves result
				// null and the cursor at -1.
				boolean isFound = false;

				// Loop over all matching HTML tag elements in the content.
				while (m2.find(startIndex)) {

					// Advance the matched html tag index.
					int newIndex = m2.end();
					// Each find resumes after the last tag.
					startIndex = newIndex;

					// Get matched tag.
					String matchedTag = m2.group();

					// If the matched tag is an ending tag...
					if (matchedTag.indexOf("/") != -1) {

						// Nesting depth of zero means this is the last ending
						// tag to match that starts the current element.
						if (nestingLevel == 0) {

							// Grab the content.
							result = content.substring(0,
									(newIndex - matchedTag.length()));
							// Ends after the closing tag, counted from the start of the full text.
							readEndIndex = newIndex + contentStartIndex;
							isFound = true;
							break;
						} else {
							// This is the end of a nested element. Decrement
							// the nesting depth.
							nestingLevel -= 1;
						}
					}
					// matchedTag is a starting tag. Increment the nesting
					// depth.
					else {
						nestingLevel += 1;
					}
				}
				// Ensures an unbalanced element reports failure even when a partial index was set.
				if (!isFound) readEndIndex = -1;
			}
			// Otherwise return everything up to the first matching ending
			// tag.
			else {
				// The ending tag
				String endTagLookAhead = "(?=" + endTagRegex + ")";
				// Not an element pair: the content runs to the first end-tag match, found by
				// lookahead.
				Pattern p2 = Pattern.compile(endTagLookAhead, Pattern.DOTALL);
				Matcher m2 = p2.matcher(content);

				// If the ending tag was found...
				if (m2.find(startIndex)) {
					int endIndex = m2.end();
					result = content.substring(startIndex, endIndex);
					readEndIndex = endIndex + contentStartIndex;
				}
			}
		}

		// Advance cursor.
		cursor.setIndex(readEndIndex);
		return result;
	}

	/**
	 * Read match.
	 *
	 * @param cursor the cursor
	 * @param matchRegEx the match reg ex
	 * @param endSeekIndex the end seek index
	 * @return the string
	 */
	protected static final String readMatch(
			TextCursor cursor, String matchRegEx, int endSeekIndex) {

		// Starts at -1 so every miss leaves the cursor marked as not found.
		cursor.setIndex(-1);
		String result = "";

		// Determine whether the match is an HTML element.
		String elemRegex =
				"^(\\s*<\\s*([a-zA-Z]+).*>\\s*)"
						+ "(\\(?\\.\\*\\)?)\\s*(</\\2>)\\s*$";
		// Matches a pattern of the form "<tag ...>" then ".*" or "(.*)" then "</tag>". Group 1 is
		// the start tag, group 2 the name, and group 4 the literal end tag.
		Pattern p3 = Pattern.compile(elemRegex,
				Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
		Matcher m3 = p3.matcher(matchRegEx);

		// If so, use balanced tag element reading mechanics.
		if (m3.find()) {
			String startTagRegex = m3.group(1);
			String elemName = m3.group(2);
			String endTagRegex = m3.group(4);

			// Initialize the starting match and end indexes.
			int matchStartIndex;
			int matchEndIndex;

			// Nesting depth of same-named elements.
			int nestingLevel = 0;

			// Find the first matching start tag after endSeekIndex.
			Pattern p2 = Pattern.compile(startTagRegex,
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			// The start tag is used as a regex over the cursor text, starting at endSeekIndex.
			Matcher m2 = p2.matcher(cursor.getText());

			// If there is no match, return immediately.
			if (!m2.find(endSeekIndex)) {
				return result;
			}

			// If the matching region is found, and it has capture groups,
			// use just the interior matching part of the match.
			else if (m2.groupCount() > 0) {
				// When the start-tag pattern has its own groups, group 1 of the start match is
				// returned and no nesting walk is done.
				cursor.setIndex(m2.end());
				result = m2.group(1);
			}

			// Otherwise,...
			else {
				// The start index is the start of the match.
				matchStartIndex = m2.start();
				matchEndIndex = m2.end();
				// From here on, endSeekIndex is the position where the nested-tag scan resumes.
				endSeekIndex = matchEndIndex;

				// Now walk the content starting after the starting tag.
				String nextTagRegex =
						"(<\\s*[/]?\\s*" + elemName + "[^/>]*?>)";
				m2 = Pattern.compile(nextTagRegex,
						Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(
						cursor.getText());

				// Loop over all matching HTML tag elements.
				while (m2.find(endSeekIndex)) {
					cursor.setIndex(m2.end());
					endSeekIndex = m2.end();

					// Get the number of the last capture group.
					int groupIndex = m2.groupCount();

					// If the matched tag is an ending tag...
					String matchedTag = m2.group(groupIndex);
					// Only an exact, case-insensitive match of the literal end tag counts as
					// closing. Any other tag of that name raises the depth, including a closing
					// tag with spaces.
					if (matchedTag.equalsIgnoreCase(endTagRegex)) {
						// Nesting depth of zero means this is the last ending
						// tag to match that starts the current element.
						if (nestingLevel == 0) {
							// If there is only one capture group, grab from
							// the start tag through the ending tag.
							if (groupIndex == 1) {
								// With one group in the tag pattern, the result is the whole
								// element, tags included.
								result = cursor.getText().substring(
										matchStartIndex, m2.end());
							}
							// Otherwise, grab after the matched start tag and
							// before the matched end tag.
							else {
								// This branch strips the start tag and the end tag by its literal
								// length.
								result = cursor.getText().substring(
										matchEndIndex, m2.end() - endTagRegex.length());
							}
							// We found the match.
							break;
						} else {
							// This is the end of a nested element. Decrement
							// the nesting depth.
							nestingLevel -= 1;
						}
					}
					// matchedTag is a starting tag. Increment the nesting
					// depth.
					else {
						nestingLevel += 1;
					}
				}
				// Tags that never close back to depth zero match nothing: the cursor goes back to -1.
				if (result.isEmpty()) {
					cursor.setIndex(-1);
				}
			}
		}
		// The matching content is NOT an HTML element.
		else {
			// The match region.
			String regionData = "";
			Pattern p = Pattern.compile(matchRegEx, Pattern.DOTALL);
			Matcher m = p.matcher(cursor.getText());

			// If the match is found.
			boolean isFound = false;
			try {
				// A search that throws is logged and treated as no match, so the result is "".
				isFound = m.find(endSeekIndex);
			} catch(Exception ex) {
				ErrorLogger.logError(ex);
			}
			if (isFound) {
				// If the matching region is found, and it has capture groups,
				// use just the interior matching part of the match.
				if (m.groupCount() > 0)
					regionData = m.group(1);
				// Otherwise, use the whole match.
				else
					regionData = m.group();

				// Advance the cursor.
				cursor.setIndex(m.end());
			}
			result = regionData;
		}
		return result;
	}

	/**
	 * Quote multiline.
	 *
	 * @param s the s
	 * @return the string
	 */
	private static String quoteMultiline(String s) {
		// Each line break inside a \Q...\E literal is turned into an unquoted pattern that accepts
		// \r\n, \n or \r, and the quote is then reopened. A boundary copied from text with other
		// line endings still matches.
		return s.replaceAll(LINE_BREAK_REGEX, "\\\\E" + LINE_BREAK_ANY_REGEX + "\\\\Q");
	}

	/**
	 * Literal range regex.
	 *
	 * @param startBoundary the start boundary
	 * @param endBoundary the end boundary
	 * @return the string
	 */
	protected static String literalRangeRegex(
			String startBoundary, String endBoundary) {
		// Returns null when both boundaries are null or empty.
		String regex = null;

		if (startBoundary != null && !"".equals(startBoundary) &&
				endBoundary != null && !"".equals(endBoundary)) {
			String startRegex = "\\Q" + quoteMultiline(startBoundary) + "\\E";
			String endRegex = "\\Q" + quoteMultiline(endBoundary) + "\\E";
			// Lazy, so the region stops at the first end boundary.
			regex = startRegex + "(.*?)" + endRegex;
		}
		else if (startBoundary != null && !"".equals(startBoundary)) {
			String startRegex = "\\Q" + quoteMultiline(startBoundary) + "\\E";
			// Greedy with no end boundary, so it runs to the end of the text under DOTALL.
			regex = startRegex + "(.*)";
		}
		else if (endBoundary != null && !"".equals(endBoundary)) {
			String endRegex = "\\Q" + quoteMultiline(endBoundary) + "\\E";
			regex = "(.*?)" + endRegex;
		}

		return regex;
	}

	/**
	 * Line tolerant range regex.
	 *
	 * @param startBoundary the start boundary
	 * @param endBoundary the end boundary
	 * @return the string
	 */
	protected static String lineTolerantRangeRegex(
			String startBoundary, String endBoundary) {

		String regex = null;

		if (startBoundary != null && !"".equals(startBoundary) &&
				endBoundary != null && !"".equals(endBoundary)) {
			// Escapes the boundary, then widens literal line breaks to any line ending. The
			// replace runs on the escaped text, so it depends on escapeRegex leaving line breaks
			// as they are.
			String startRegex = RegexUtil.escapeRegex(startBoundary);
			startRegex = startRegex.replaceAll(
					LINE_BREAK_REGEX, LINE_BREAK_ANY_REGEX);
			String endRegex = RegexUtil.escapeRegex(endBoundary);
			endRegex = endRegex.replaceAll(
					LINE_BREAK_REGEX, LINE_BREAK_ANY_REGEX);
			regex = startRegex + "(.*?)" + endRegex;
		}
		else if (startBoundary != null && !"".equals(startBoundary)) {
			String startRegex = RegexUtil.escapeRegex(startBoundary);
			startRegex = startRegex.replaceAll(
					LINE_BREAK_REGEX, LINE_BREAK_ANY_REGEX);
			regex = startRegex + "(.*)";
		}
		else if (endBoundary != null && !"".equals(endBoundary)) {
			String endRegex = RegexUtil.escapeRegex(endBoundary);
			endRegex = endRegex.replaceAll(
					LINE_BREAK_REGEX, LINE_BREAK_ANY_REGEX);
			regex = "(.*?)" + endRegex;
		}

		return regex;
	}
}
