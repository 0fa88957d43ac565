package app.crawler;

/**
 * E-mail notice service (implemented by NoticeServiceImpl).
 */
public interface NoticeService {

    boolean deleteNotice(Long id);

    Long createNotice(NoticeRequest request);

    String listNoticesAsJson();

    String sendNotice(Long id);

    boolean isNameTaken(Long id, String name);

    Long updateNotice(NoticeRequest request);
}
