package app.crawler;

import java.io.Serializable;

public class BooleanSettingCreator extends BaseApi implements Serializable {

	private static final long serialVersionUID = -7909495298678452003L;
	private AppContext context;

	public BooleanSettingCreator(AppContext context) {
		this.context = context;
	}
	
	/**
	 * The result comes straight from the registry, so it may be null rather than a primitive
	 * false.
	 */
	public Boolean create(String key) {
		return context.getTag().getRegistry().resolve(key);
	}

	@Override
	protected AppContext getContext() {
		return context;
	}
	
}
