/*
 * A schedule executor whose each run only fetches the key-value store from the cache store and
 * discards it.
 */
package app.crawler;

public final class ReloadTaskHandler extends AbstractScheduleExecutor {
	private AppContext context;

	public ReloadTaskHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(ScheduleItem t) {
		// 仅取得缓存存储, 不做其他处理
		context.getAppComponents().getCacheStore().getKvStore();
	}

}
