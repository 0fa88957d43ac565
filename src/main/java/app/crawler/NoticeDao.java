package app.crawler;

import com.soso.crawler.model.Crawler_EmailNoticeTable;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The e-mail notices (Crawler_EmailNoticeTable) over the data repository, and the mail they are
 * sent by. SMTP settings are read from the config store: system.property.smtpHost, smtpPort
 * (default 25), smtpUser (also the sender address) and the password ConfigManager decrypts into
 * system.property.smtpPassword.decrypt.
 */
public class NoticeDao {

	private static final String ALL = "SELECT FROM " + Crawler_EmailNoticeTable.class.getName();

	private final AppContext context;

	public NoticeDao(AppContext context) {
		this.context = context;
	}

	public boolean deleteNotice(Long id) {
		return context.getDataRepository().deleteObject(Crawler_EmailNoticeTable.class, id) != null;
	}

	public Long insertNotice(String name, String email, String subject, String content, String remark) {
		return save(new Crawler_EmailNoticeTable(), name, email, subject, content, remark);
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_EmailNoticeTable> listNotices() {
		return context.getDataRepository().queryList(ALL + " ORDER BY id ASC");
	}

	/** Null when there is no notice with the id (CrawlAlertManager then only logs its report). */
	public Crawler_EmailNoticeTable getNotice(Long id) {
		if (id == null) {
			return null;
		}
		return context.getDataRepository().getById(Crawler_EmailNoticeTable.class, id);
	}

	/** Whether another notice than the one with this id (none when null) has the name. */
	@SuppressWarnings("unchecked")
	public boolean isNameTaken(Long id, String name) {
		List<Crawler_EmailNoticeTable> found = context.getDataRepository().queryList(ALL + " WHERE name == :name", name);
		for (Crawler_EmailNoticeTable notice : found) {
			if (id == null || !id.equals(notice.getId())) {
				return true;
			}
		}
		return false;
	}

	public Long updateNotice(Long id, String name, String email, String subject, String content, String remark) {
		Crawler_EmailNoticeTable notice = getNotice(id);
		if (notice == null) {
			throw new NotFoundException("Object not found with id(" + id + ").");
		}
		return save(notice, name, email, subject, content, remark);
	}

	private Long save(Crawler_EmailNoticeTable notice, String name, String email, String subject, String content,
			String remark) {
		notice.setName(name);
		notice.setEmail(email);
		notice.setSubject(subject);
		notice.setContent(content);
		notice.setRemark(remark);
		notice.setUpdateDate(new Date());
		return ((Crawler_EmailNoticeTable) context.getDataRepository().update(notice)).getId();
	}

	/**
	 * Sends one mail: the content as the plain-text body, then the attachments (none when null).
	 */
	public void sendEmail(String content, String subject, String[] cc, String[] bcc, String[] receivers,
			List<Attachment> attaches) {
		PropertyCache settings = context.getAppComponents().getPropertyCache();
		String user = settings.getOrLoad("system.property.smtpUser");
		String password = settings.getOrLoad("system.property.smtpPassword.decrypt");
		String port = settings.getOrLoad("system.property.smtpPort");
		Properties props = new Properties();
		props.put("mail.smtp.host", String.valueOf(settings.getOrLoad("system.property.smtpHost")));
		props.put("mail.smtp.port", port == null || "".equals(port) ? "25" : port);
		props.put("mail.smtp.auth", String.valueOf(password != null && !"".equals(password)));
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(String.valueOf(user)));
			addRecipients(message, Message.RecipientType.TO, receivers);
			addRecipients(message, Message.RecipientType.CC, cc);
			addRecipients(message, Message.RecipientType.BCC, bcc);
			message.setSubject(subject, "UTF-8");
			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			body.setText(content, "UTF-8");
			multipart.addBodyPart(body);
			if (attaches != null) {
				for (Attachment attach : attaches) {
					MimeBodyPart part = new MimeBodyPart();
					part.setDataHandler(new DataHandler(new ByteArrayDataSource(attach.getContent(), attach.getContentType())));
					part.setFileName(attach.getFileName());
					multipart.addBodyPart(part);
				}
			}
			message.setContent(multipart);
			message.setSentDate(new Date());
			if (password != null && !"".equals(password)) {
				Transport.send(message, user, password);
			} else {
				Transport.send(message);
			}
		} catch (MessagingException e) {
			throw new ServiceException(e);
		}
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, String[] addresses)
			throws MessagingException {
		if (addresses == null) {
			return;
		}
		for (String address : addresses) {
			if (address != null && !"".equals(address.trim())) {
				// An address field may hold several addresses separated by ';'.
				message.addRecipients(type, InternetAddress.parse(address.replace(';', ',')));
			}
		}
	}
}
