/*
 * Checks email notice fields, fills in defaults, and passes the result to the NoticeService, which
 * is fetched from the context's component registry on every call. create and update run the same
 * checks. A blank name or a null or badly formed address throws a ServiceException with a
 * localized message, while a blank subject or body gets a localized default. Removal, test sending
 * and listing go straight to the service.
 */
package app.crawler;

import java.io.Serializable;

/**
 * Validates notice fields and delegates storage to the notice service of the context's component registry.
 */
public class EmailNoticeService extends BaseApi implements Serializable {
	private static final long serialVersionUID = 3302803982211904221L;

	/**
	 * Also handed to BaseApi through getContext.
	 */
	private AppContext context;

    public EmailNoticeService(AppContext context) {
        this.context = context;
    }

    public Boolean remove(Long userId, Long id) {
    	return this.context.getComponentRegistry().getNoticeService().deleteNotice(id);
    }

    public Long create(Long userId, String email, String subject, String htmlBody, String name, String desc) {
    	if(name == null || "".equals(name.trim()))
    		throw new ServiceException(Messages.t("name.null"));
    	
    	if(email == null || !EmailValidator.isValidEmail(email)) 
    		throw new ServiceException(Messages.t("emailNotice.format.invalid"));
    	
    	// Blank means null or only whitespace, and the default replaces the argument before the
    	// request is built.
    	if (subject == null || "".equals(subject.trim()))
    		subject = Messages.t("emailNotice.subject");
    	
    	if (htmlBody == null || "".equals(htmlBody.trim()))
    		htmlBody = Messages.t("emailNotice.htmlBody");
    	
    	NoticeService emailNotice = this.context.getComponentRegistry().getNoticeService();
    	
    	// Passes null as the id here, whereas update passes the edited notice's id, so a clash of
    	// names is found before anything is stored.
    	if (emailNotice.isNameTaken(null, name))
    		throw new ServiceException(Messages.t("isExist.name"));
    	
        // The request carries a null id, and the service returns the id of the created notice.
        return emailNotice.createNotice(new NoticeRequest(null, email, subject, htmlBody, name, desc));
    }

    public Long update(Long userId, Long id, String email, String subject, String htmlBody, String name, String desc) {
    	if(name == null || "".equals(name.trim()))
    		throw new ServiceException(Messages.t("name.null"));
    	
    	if(email == null || !EmailValidator.isValidEmail(email)) 
    		throw new ServiceException(Messages.t("emailNotice.format.invalid"));
    	
    	if (subject == null || "".equals(subject.trim()))
    		subject = Messages.t("emailNotice.subject");
    	
    	if (htmlBody == null || "".equals(htmlBody.trim()))
    		htmlBody = Messages.t("emailNotice.htmlBody");
    	
    	NoticeService emailNotice = this.context.getComponentRegistry().getNoticeService();
    	
    	if (emailNotice.isNameTaken(id, name))
    		throw new ServiceException(Messages.t("isExist.name"));
    	
        return emailNotice.updateNotice(new NoticeRequest(id, email, subject, htmlBody, name, desc));
    }

    public String testEmail(Long userId, Long id) {
        return this.context.getComponentRegistry().getNoticeService().sendNotice(id);
    }

    public String query(Long userId) {
		return this.context.getComponentRegistry().getNoticeService().listNoticesAsJson();
    }

	@Override
	protected AppContext getContext() {
		return this.context;
	}
}
