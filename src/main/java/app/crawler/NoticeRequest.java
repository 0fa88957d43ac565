package app.crawler;

/**
 * An e-mail notice as the emailNoticeService facade hands it to {@link NoticeService}.
 */
public class NoticeRequest {

	private final Long id;
	private final String email;
	private final String subject;
	private final String content;
	private final String name;
	private final String remark;

	/**
	 * Immutable: each field is set only here, and none is checked, so any getter may return null.
	 */
	public NoticeRequest(Long id, String email, String subject, String content, String name, String remark) {
		this.id = id;
		this.email = email;
		this.subject = subject;
		this.content = content;
		this.name = name;
		this.remark = remark;
	}

	public Long getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}
}
