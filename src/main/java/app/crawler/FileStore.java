/*
 * Stores files in a data repository as FileEntity records inside a tree of FolderEntity records
 * keyed by full path, and ContentStore keeps their bytes as chunks. Each file key is split into a
 * parent path and a file name. findFile finds the folder by its full name, then the file by folder
 * id and name, using query strings whose values pass through quote. saveFile creates any missing
 * folders level by level through ensureFolder, reuses a matching record or builds a new one, and
 * then saves the record and its chunks. makeUniqueName probes candidate names through exists.
 */
package app.crawler;

import com.soso.common.jdo.model.FileEntity;
import com.soso.common.jdo.model.FolderEntity;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FileStore implements FileService {
	
	/**
	 * Every repository call here goes through this context's getDataRepository.
	 */
	private AppContext context;

	public FileStore(AppContext context) {
		this.context = context;
	}

	@Override
	public String makeUniqueName(String fileName) {
		//文件已经存在， 则重新命名
		int i = 0;
		String newFileName = fileName;
		
		// Example: if "/d/a.txt" exists, the tries go "/d/a(1).txt" up to "/d/a(9).txt". On the
		// tenth try the name switches to a timestamp, and the counter restarts from that new name.
		while (this.exists(newFileName)) {
			i++;
			if (i == 10) {
				i = 0;
				
				// A name without an extension gets the timestamp alone.
				String extension = PathUtils.getExtension(fileName);
				// Keeps everything up to and including the last slash, so "/d/a.txt" becomes "/d/"
				// plus a 14-digit timestamp plus ".txt". With no slash, lastIndexOf gives -1 and
				// the name is the timestamp alone.
				fileName = fileName.substring(0, fileName.lastIndexOf("/") + 1) + 
						DateFormatter.format(new Date(), "yyyyMMddHHmmss") + 
						(extension.isEmpty() ? "" : "." + extension);
				newFileName = fileName;
			} else {
				// Built from the unnumbered fileName, so numbers do not pile up as in
				// "a(1)(2).txt". The pattern only matches a final extension made of ASCII letters,
				// so for "notes" or "a.mp3" the candidate stays the same until the tenth try
				// switches to the timestamp.
				newFileName = fileName.replaceFirst("\\.([a-zA-Z]+)$", "(" + i + ").$1");
			}
			
			if (i >= 10) {
				break;
			}
		}
		
		return newFileName;
	}

	@Override
	public void saveFile(Long id, Long folderId, String fileKey, byte[] byteContent) {
		String dirName = PathUtils.getParentPath(fileKey);
		String fileName = PathUtils.getFileName(fileKey);
		
		// The folders along dirName are found or created first, because the file query below needs
		// the leaf folder's id.
		FolderEntity folder = this.ensureFolder(folderId, dirName);
		
		List<FileEntity> fileList = this.context.getDataRepository().queryList(
				"select from " + FileEntity.class.getName() + 
				" where folderId==" + folder.getId() + " & filename==" + quote(fileName));
		
		FileEntity fileDb = null;
		if (fileList != null && !fileList.isEmpty()) {
			fileDb = fileList.get(0);
		}
		
		// Only a new record gets its id, name, folder, MIME type, size and time set here. An
		// existing record is saved as found, and then its chunks are written.
		if (fileDb == null) {
			fileDb = new FileEntity();
			fileDb.setId(id);
			fileDb.setFilename(fileName);
			fileDb.setFolderId(folder.getId());
			fileDb.setMimeType(MimeTypes.getMimeType(PathUtils.getExtension(fileKey)));
			fileDb.setSize(byteContent.length);
			fileDb.setLastModifiedTime(new Date());
		}
		
		this.context.getDataRepository().save(fileDb);
		// The record is saved before its chunks, which ContentStore stores against fileDb.
		new ContentStore(this.context.getDataRepository()).saveChunks(fileDb, byteContent);
	}

	@Override
	public boolean deleteFile(String fileKey) {
		FileEntity fileDb = this.findFile(fileKey);
		
		// A missing file counts as deleted: a warning is logged and true is returned.
		if (fileDb == null) {
			 LogUtil.warn("File '" + fileKey + "' not exist!");
			 return true;
		}
		
		// The chunks are removed by the record's id before the record itself.
		new ContentStore(this.context.getDataRepository()).deleteChunks(fileDb.getId());
		this.context.getDataRepository().delete(fileDb);
		
		return true;
	}

	@Override
	public boolean exists(String fileKey) {
		FileEntity fileDb = this.findFile(fileKey);
		
		if (fileDb != null) {
			return true;
		}
		return false;
	}

	@Override
	public CrawlDataHolder readFileInfo(String fileKey) {
		FileEntity fileDb = this.findFile(fileKey);
		
		if (fileDb == null) {
			return null;
		}
		
		ContentStore fileDataKeeper = new ContentStore(this.context.getDataRepository());
		
		CrawlDataHolder fileObject = new CrawlDataHolder();
		fileObject.setContent(fileDataKeeper.loadContent(fileDb));
		fileObject.setText(fileKey);
		// The holder's fields are reused: the key goes into text, the stored size into status and
		// the MIME type into encoding.
		fileObject.setStatus(fileDb.getSize());
		fileObject.setEncoding(fileDb.getMimeType());
		
		return fileObject;
	}

	/**
	 * Returns null when the parent folder or the file record is missing; when several records
	 * match, the first one returned is used.
	 */
	private FileEntity findFile(String fileKey) {
		String dirName = PathUtils.getParentPath(fileKey);
		
		FolderEntity folder = this.findFolder(dirName);
		
		if (folder == null) {
			return null;
		}
		
		String fileName = PathUtils.getFileName(fileKey);
		Long folderId = folder.getId();
		
		List<FileEntity> fileList = this.context.getDataRepository().queryList(
				"select from " + FileEntity.class.getName() + 
				" where folderId==" + folderId + " & filename==" + quote(fileName));
		
		FileEntity fileDb = null;
		if (fileList != null && !fileList.isEmpty()) {
			fileDb = fileList.get(0);
		}
		
		return fileDb;
	}
	
	/**
	 * Walks the path one segment at a time; for "a/b" it checks "/a/" and then "/a/b/", creating
	 * each missing folder under its parent's full name, and returns the deepest folder. Full names
	 * begin and end with "/", and an empty path gives null.
	 */
	private FolderEntity ensureFolder(Long folderId, String fullName) {
		if (StringUtils.isEmpty(fullName)) {
			return null;
		}
		
		// Drops one leading slash so the split does not yield an empty first segment.
		fullName = fullName.startsWith("/") ? fullName.substring(1) : fullName;
		
		String[] nameArray = fullName.split("/");
		
		String parentFullName = "/";
		String currFullName = "/";
		String name = null;
		FolderEntity folder = null;
		
		for (int i = 0; i < nameArray.length; i++) {
			name = nameArray[i];
			// A blank segment, as in "a//b", stops the walk and returns the folder reached so far,
			// which is null if it is the first segment.
			if ("".equals(name.trim())) {
				return folder;
			}
			
			currFullName = currFullName + name + "/";
			
			folder = this.findFolder(currFullName);
			
			if (folder == null) {
				folder = new FolderEntity(name, parentFullName, currFullName);
				// Every folder created in one call gets the same folderId that was passed in.
				folder.setId(folderId);
				this.context.getDataRepository().save(folder);
			}
			parentFullName = currFullName;
		}
		
		return folder;
	}
	
	private FolderEntity findFolder(String fullName) {
		List<FolderEntity> folderList = this.context.getDataRepository().queryList(
				"select from " + FolderEntity.class.getName() + 
				" where fullName==" + quote(fullName));
		
		if (folderList != null && !folderList.isEmpty()) {
			return folderList.get(0);
		}
		return null;
	}
	
	/**
	 * Escapes backslashes before quotes so the backslashes added for quotes are not doubled;
	 * "it's" becomes 'it\'s', and null becomes 'null' through String.valueOf.
	 */
	private static String quote(String value) {
		String text = String.valueOf(value);
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
}
