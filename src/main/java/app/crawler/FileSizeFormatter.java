/*
 * Formats a byte count as a short size text, using the largest 1024-based unit the count reaches
 * and at most one decimal place.
 */
package app.crawler;

import java.text.DecimalFormat;

/**
 * 文件大小转换
 */
public class FileSizeFormatter
{

	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	private static final long GB = 1024 * MB;
	private static final long TB = 1024 * GB;

	public static String format(long size)
	{
		if (size <= 0)
		{
			return "0 KB";
		}

		final long[] dividers = new long[] { TB, GB, MB, KB, 1 };
		final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
		String result = null;

		if (size < 1)
		{
			throw new IllegalArgumentException("Invalid file size: " + size);
		}

		// Units are tried largest first: 1536 misses TB, GB and MB, reaches KB and gives "1.5 KB".
		// The divider 1 catches any positive count, so 500 gives "500 B".
		for (int i = 0; i < dividers.length; i++)
		{
			final long divider = dividers[i];
			if (size >= divider)
			{
				result = formatUnit(size, divider, units[i]);
				break;
			}
		}

		return result;
	}

	private static String formatUnit(long size, long divider, String unitName)
	{
		double value = divider > 1 ? (double) size / divider : size;

		return new DecimalFormat("#,##0.#").format(value).toString() + " "
				+ unitName;
	}

}
