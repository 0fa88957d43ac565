/*
 * Handles email notices by delegating storage and sending to the notice DAO from the AppContext.
 * Requests are unpacked field by field into DAO calls. Listing serializes all notices to JSON,
 * with dates rendered in the configured time zone. Sending loads a notice by id and either emails
 * its content as the body or wraps HTML content into an attached page.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_EmailNoticeTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoticeServiceImpl implements NoticeService {

	private AppContext context;

	public NoticeServiceImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public boolean deleteNotice(Long id) {
		return context.getNoticeDao().deleteNotice(id);
	}

	@Override
	public Long createNotice(NoticeRequest request) {
		String name = request.getName();
		String email = request.getEmail();
		String subject = request.getSubject();
		String content = request.getContent();
		String remark = request.getRemark();
		return context.getNoticeDao().insertNotice(name, email, subject, content, remark);
	}

	@Override
	public String listNoticesAsJson() {
		List<Crawler_EmailNoticeTable> dataSet = context.getNoticeDao().listNotices();
		// A null result from the DAO is replaced by an empty list, so the serializer always
		// receives a list.
		if (dataSet == null) {
			dataSet = new ArrayList<Crawler_EmailNoticeTable>(0);
		}
		JsonBuilder builder = new JsonBuilder();
		// Dates are written in the time zone from the config store, and Text fields go through
		// TextAdapter.
		builder.registerTypeAdapter(Date.class, new DateSerializer(context.getConfigStore().getTimeZone()));
		builder.registerTypeAdapter(Text.class, new TextAdapter());
		// The adapters are registered before create so that the built serializer includes them.
		builder.create();
		return JsonUtil.toJson(dataSet, builder);
	}

	@Override
	public String sendNotice(Long id) {
		Crawler_EmailNoticeTable notice = context.getNoticeDao().getNotice(id);

		if (notice == null) {
			// An unknown id raises NotFoundException, so nothing is sent for it.
			throw new NotFoundException("Object not found with id(" + id + ").");
		}

		String email = notice.getEmail();
		String subject = notice.getSubject();
		String content = notice.getContent();
		// Each notice goes to exactly one receiver, the address stored on the notice.
		String[] receivers = new String[] { email };

		// For HTML notices, the body is sent as an empty string and the content travels as a UTF-8
		// .html attachment named by the current time in milliseconds.
		if (notice.isHtml()) {
			// 将HtmlText 格式内容生成email附件
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append("<head><meta http-equiv='Content-type' content='text/html; charset=utf-8' />");
			sb.append("<body>");
			sb.append(content);
			sb.append("</body>");
			sb.append("</html>");

			String fileName = System.currentTimeMillis() + ".html";

			List<Attachment> attaches = new ArrayList<Attachment>(1);

			Attachment attach = new Attachment(null, fileName, sb.toString().getBytes(StandardCharsets.UTF_8));
			attaches.add(attach);

			context.getNoticeDao().sendEmail("", subject, null, null, receivers, attaches);
		} else {
			context.getNoticeDao().sendEmail(content, subject, null, null, receivers, null);
		}

		// The success text comes from the message bundle key, not from any result of the send.
		return Messages.format("emailNotice.send.success");
	}

	@Override
	public boolean isNameTaken(Long id, String name) {
		return context.getNoticeDao().isNameTaken(id, name);
	}

	@Override
	public Long updateNotice(NoticeRequest request) {
		Long id = request.getId();
		String name = request.getName();
		String email = request.getEmail();
		String subject = request.getSubject();
		String content = request.getContent();
		String remark = request.getRemark();
		return context.getNoticeDao().updateNotice(id, name, email, subject, content, remark);
	}
}
