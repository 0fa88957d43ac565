package app.crawler;

import java.io.Serializable;

public class BooleanSettingCreator extends BaseApi implements Serializable {

	private static final long serialVersionUID = -7909495298678452003L;
	private AppContext context;

	public BooleanSettingCreator(AppContext context) {
		this.context = context;
	}
	
	/**
	 * Whether the setting is set, as SettingChooser decides it: a null, empty or unset key gives
	 * false.
	 */
	public Boolean create(String key) {
		return new SettingChooser(context).choose(key);
	}

	@Override
	protected AppContext getContext() {
		return context;
	}
	
}
