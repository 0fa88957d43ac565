package app.crawler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context's LogFileAccess (LogService): reads the program's own log files, the files of the
 * folder ContextBootstrapListener.initLogging sets as logs.home (log4j-config.xml writes
 * crawler.log there, rolled daily to crawler.log.yyyy-MM-dd, in UTF-8). A name given by a client
 * must name a file of that folder; crawler.log when none is given.
 */
public class LogFileReader implements LogFileAccess {

	private static final String DEFAULT_FILE = "crawler.log";

	private static final Charset CHARSET = Charset.forName("UTF-8");

	/** The file's length in bytes, the offset readLogFile continues from (0 when there is none). */
	public long getLength(String fileName) throws IOException {
		// A name that leads out of the log folder throws ServiceException. A missing file gives 0.
		return resolve(fileName).length();
	}

	/**
	 * The log folder's files (name, length, lastModified, by name), and the named file with its
	 * last lines, as queryItems gives them from where they start.
	 */
	public Map<String, Object> getMeta(int lines, String fileName) {
		try {
			List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
			// listFiles gives null when the folder is missing or can't be read; the list then
			// stays empty.
			File[] found = getFolder().listFiles();
			if (found != null) {
				// All entries are in the same folder, so sorting the paths sorts them by name.
				Arrays.sort(found);
				for (File file : found) {
					// Subfolders are left out.
					if (file.isFile()) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("name", file.getName());
						item.put("length", file.length());
						item.put("lastModified", file.lastModified());
						files.add(item);
					}
				}
			}
			File file = resolve(fileName);
			Map<String, Object> result = queryItems(file.getName(), lines, tailStart(file, lines));
			result.put("files", files);
			return result;
		} catch (IOException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Up to limit whole lines of the file from byte offset start: "file", "lines", "pointer" (the
	 * offset after the last line read, where the next read goes on) and "length". An offset past
	 * the end (the file was rolled over) reads from the start again.
	 */
	public Map<String, Object> queryItems(String fileName, int limit, long start) throws IOException {
		File file = resolve(fileName);
		List<String> lines = new ArrayList<String>();
		long pointer = 0;
		long length = 0;
		// A name that is not a regular file gives no lines, with pointer and length both 0.
		if (file.isFile()) {
			length = file.length();
			// A negative offset, or one past the end, starts again at 0. For example, after a
			// roll-over, start 9000 on a 2000-byte file reads from byte 0.
			pointer = start < 0 || start > length ? 0 : start;
			FileInputStream stream = new FileInputStream(file);
			// The channel is positioned before the buffer wraps the stream, so buffered reading
			// starts at pointer.
			stream.getChannel().position(pointer);
			InputStream in = new BufferedInputStream(stream);
			try {
				long read = pointer;
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				int b;
				// Lines are split on the newline byte before decoding. In UTF-8 that byte never
				// occurs inside a multi-byte character, so a character is never split.
				while (lines.size() < limit && (b = in.read()) != -1) {
					read++;
					if (b == '\n') {
						lines.add(stripCr(new String(line.toByteArray(), CHARSET)));
						line.reset();
						// pointer moves only at a newline. A last line without a newline is not
						// returned, and the next call reads it again; for example, "a\nb" read
						// from 0 gives ["a"] and pointer 2.
						pointer = read;
					} else {
						line.write(b);
					}
				}
			} finally {
				in.close();
			}
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("file", file.getName());
		result.put("lines", lines);
		result.put("pointer", pointer);
		result.put("length", length);
		return result;
	}

	/** Where the file's last lines (whole lines) start. */
	private static long tailStart(File file, int lines) throws IOException {
		// When there is no file, or lines <= 0, the start is the end (0 for a missing file), so no
		// lines follow.
		if (!file.isFile() || lines <= 0) {
			return file.length();
		}
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			long pos = in.length();
			// The newline ending the last line does not start a line.
			int found = -1;
			byte[] block = new byte[8192];
			while (pos > 0) {
				// The file is read backwards in blocks of at most 8192 bytes; n never exceeds the
				// bytes left before pos, so the cast fits an int.
				int n = (int) Math.min(block.length, pos);
				pos -= n;
				in.seek(pos);
				in.readFully(block, 0, n);
				for (int i = n - 1; i >= 0; i--) {
					// For lines=2 in "a\nb\nc\n", the newlines at 5, 3 and 1 count as 0, 1 and 2;
					// the last one returns 2, which is where "b" starts.
					if (block[i] == '\n' && ++found == lines) {
						return pos + i + 1;
					}
				}
			}
			// When the file has fewer newlines than asked for, the whole file is the tail.
			return 0;
		} finally {
			in.close();
		}
	}

	private static String stripCr(String line) {
		// Lines that end in CRLF come back without the CR.
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}

	private static File getFolder() {
		// When logs.home is not set, this falls back to "logs", relative to the working directory.
		return new File(System.getProperty("logs.home", "logs"));
	}

	/** The named file of the log folder; a name that leads out of the folder is refused. */
	private static File resolve(String fileName) throws IOException {
		File folder = getFolder().getCanonicalFile();
		// A null or blank name means crawler.log; any other name is used as given, without
		// trimming.
		String name = fileName == null || "".equals(fileName.trim()) ? DEFAULT_FILE : fileName;
		File file = new File(folder, name).getCanonicalFile();
		// Canonical paths resolve ".." and links. Only a direct child of the folder passes, so
		// "../x" and "sub/x" are refused.
		if (!folder.equals(file.getParentFile())) {
			throw new ServiceException("Not a log file: " + fileName);
		}
		return file;
	}
}
