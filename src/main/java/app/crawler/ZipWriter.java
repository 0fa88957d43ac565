/*
 * Wraps a ZipOutputStream, tracking whether an entry is open so closeCurrentEntry does nothing
 * when none is. The expected call order is putEntry, writeBytes, then closeCurrentEntry. The entry
 * counter is never changed by putEntry; callers maintain it through incrementEntryCount or
 * setEntryCount. A ByteArrayOutputStream buffer is only stored and returned.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ZipWriter implements ZipEntryWriter {

	protected static final Log LOG = LogFactory.getLog(ZipWriter.class);
	private ByteArrayOutputStream buffer;
	private ZipOutputStream zip;
	private boolean entryOpen;
	private int entryCount;
	
	/**
	 * Leaves entryOpen false and entryCount 0 by field defaults.
	 */
	public ZipWriter(ZipOutputStream zipOut, ByteArrayOutputStream buffer) {
		this.zip = zipOut;
		this.buffer = buffer;
	}
	
	/**
	 * The zip stream and buffer stay null, so setZip must be called before any entry is written or
	 * getZip() returns null and the calls fail.
	 */
	public ZipWriter() {
		entryOpen = false;
		entryCount = 0;
	}
	
	@Override
	public ZipOutputStream getZip() {
		return zip;
	}

	@Override
	public void setZip(ZipOutputStream zip) {
		this.zip = zip;
	}
	
	@Override
	public void putEntry(ZipEntry entry) throws IOException {
		// ZipOutputStream.putNextEntry itself closes any entry still active before starting the
		// new one.
		getZip().putNextEntry(entry);
		entryOpen = true;
	}
	
	/** Closes the current entry only if one is open. */
	@Override
	public void closeCurrentEntry() throws IOException {
		if (entryOpen) {
			getZip().closeEntry();
			entryOpen = false;
		}
	}
	
	@Override
	public void writeBytes(byte[] bytes) throws IOException {
		// Bytes go into the entry most recently started with putEntry.
		getZip().write(bytes);
	}
	
    @Override
    public ByteArrayOutputStream getBuffer() {
        return buffer;
    }
    
    @Override
    public void setBuffer(ByteArrayOutputStream buffer) {
        this.buffer = buffer;
    }

	@Override
	public int getEntryCount() {
		return entryCount;
	}

	@Override
	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}
	
	@Override
	public void incrementEntryCount() {
		this.entryCount++;
	}
	
}
