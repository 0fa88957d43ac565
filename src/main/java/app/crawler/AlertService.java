package app.crawler;

import java.io.Serializable;

/**
 * <p>个人主题-Alert服务<p>
 * */
public class AlertService extends BaseApi implements Serializable {
	
	private static final long serialVersionUID = 125213884436824194L;
	
	private AppContext context;
	
	public AlertService(AppContext context) {
		this.context = context;
	}

	/**
	 * 查询某条Alert记录
	 * @param alertId Alert记录的id
	 * @return 主题名称
	 * */
	public String query(Long alertId) {
		// Returns the plug-in configs of the context's component registry as JSON.
		return this.context.getComponentRegistry().getPluginConfigService().listConfigsAsJson();
	}

	/**
	 * 删除某条Alert记录
	 * @param id 主题id
	 * @param alertId Alert记录的id
	 * @return 是否成功
	 * */
	public Boolean remove(Long id, Long alertId) {
		// Missing ids are a system error, not a user-facing validation message.
		if (id == null || alertId == null) throw new SystemException(Messages.format("common.system.errors"));
		return this.context.getComponentRegistry().getPluginConfigService().deleteConfig(alertId);
	}
	
	/**
	 * 创建主题
	 * @param themeId 主题id
	 * @param name alert名称
	 * @param description 描述
	 * @param remark 备注
	 * @param logo logo
	 * */
	public Long create(Long themeId, String name, String description, String remark, Long logo) {
		if (themeId == null) {
			throw new SystemException(Messages.format("common.system.errors"));
		}
		// A blank or whitespace-only name is a user error (ServiceException), unlike missing ids,
		// which raise SystemException.
		if (name == null || "".equals(name.trim())) {
			throw new ServiceException(Messages.format("name.null"));
		}
		PluginConfigApi theme = this.context.getComponentRegistry().getPluginConfigService();
		// Passes null as the id here, while update passes the record's own id.
		if (theme.updateConfigField(null, name)) {
			throw new ServiceException(Messages.format("isExist.name"));
		}
		return theme.insertConfig(
			new SearchRecord(null, name, description, remark, logo)
		);
	}
	
	public Long update(Long themeId, Long id, String name, String description, String remark) {
		if (themeId == null || id == null) {
			throw new SystemException(Messages.format("common.system.errors"));
		}
		if (name == null || "".equals(name.trim())) {
			throw new ServiceException(Messages.format("name.null"));
		}
		PluginConfigApi theme = this.context.getComponentRegistry().getPluginConfigService();
		// The record's own id is passed here, unlike create, which passes null.
		if (theme.updateConfigField(id, name)) {
			throw new ServiceException(Messages.format("isExist.name"));
		}
		// Logo is passed as null on update.
		return theme.saveConfig(
			new SearchRecord(id, name, description, remark, null)
		);
	}
	
	@Override
	protected AppContext getContext() {
		return this.context;
	}
}
