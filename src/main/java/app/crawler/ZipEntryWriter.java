package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The zip a backup is written to (implemented by ZipWriter): each backup-table DAO puts one entry,
 * writes its rows and closes the entry.
 */
public interface ZipEntryWriter {

	ZipOutputStream getZip();

	void setZip(ZipOutputStream zip);

	/**
	 * Entries are written in turn: put one, write its bytes, then close it before putting the
	 * next.
	 */
	void putEntry(ZipEntry entry) throws IOException;

	void closeCurrentEntry() throws IOException;

	/**
	 * Bytes go into the entry currently open.
	 */
	void writeBytes(byte[] bytes) throws IOException;

	ByteArrayOutputStream getBuffer();

	void setBuffer(ByteArrayOutputStream buffer);

	int getEntryCount();

	void setEntryCount(int entryCount);

	void incrementEntryCount();
}
