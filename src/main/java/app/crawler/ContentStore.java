/*
 * Stores a file's bytes as ordered chunk records and reads them back. saveChunks first deletes
 * every chunk row whose fileId matches the entity, then saves the pieces from splitIntoChunks
 * under fresh ids; loadContent queries those rows sorted by index and joins their blob bytes. The
 * index numbering is what restores byte order on load.
 */
package app.crawler;

import com.soso.common.datastore.Blob;
import com.soso.common.jdo.model.FileChunkEntity;
import com.soso.common.jdo.model.FileEntity;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

public class ContentStore {

  private DataRepository store;

  /**
   * Maximum bytes per chunk handed to ByteChunks.split; being a public static, a change affects
   * every later save in the process.
   */
  public static int chunkSize = 1000000;

  public ContentStore(DataRepository store) {
    this.store = store;
  }

  public void deleteChunks(Long fileId) {
    // A file without an id has no chunk rows yet, so there is nothing to delete.
    if (fileId == null) {
      return;
    }

    String sql = "select from " + FileChunkEntity.class.getName()
        + " where fileId==" + fileId;

    store.deleteByQuery(sql);
  }

  public void saveChunks(FileEntity entity, byte[] content) {
    deleteChunks(entity.getId());
    for (FileChunkEntity object : splitIntoChunks(entity, content)) {
      object.setId(IdGenerator.nextId());
      store.save(object);
    }
  }

  public byte[] loadContent(FileEntity entity) {
    List<byte[]> objects = new ArrayList<byte[]>();
    PersistenceManager pm = store.getPersistenceManager();
    try {

      String sql = "select from " + FileChunkEntity.class.getName()
          + " where fileId==" + entity.getId() + " order by index asc";

      List<FileChunkEntity> list = (List<FileChunkEntity>) (List) store
          .queryList(pm, sql);
      for (FileChunkEntity object : list) {
        objects.add(object.getBlob().getBytes());
      }
    } finally {
      // Close the manager opened here even if the query or a blob read throws.
      if (!pm.isClosed()) {
        pm.close();
      }
    }
    return ByteChunks.join(objects);
  }

  public List<FileChunkEntity> splitIntoChunks(FileEntity fileEntity,
      byte[] content) {
    List<FileChunkEntity> entities = new ArrayList<FileChunkEntity>();
    List<byte[]> chunks = ByteChunks.split(content, chunkSize);
    // Indices start at 0 and follow split order; e.g. 2,500,000 bytes with the default size give
    // indices 0, 1 and 2 if split cuts at 1,000,000-byte boundaries.
    int index = 0;
    for (byte[] chunk : chunks) {
      Blob chunkBlob = new Blob(chunk);
      FileChunkEntity ce = new FileChunkEntity(fileEntity.getId(), chunkBlob,
          index++);
      entities.add(ce);
    }

    return entities;
  }

}
