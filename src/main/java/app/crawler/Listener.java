package app.crawler;

/**
 * 监听器
 */
public class Listener
{
	
	private Pool pool;

	private ItemSelectorHolder queue;
	

	public Listener(AppContext context)
	{
		pool = context.getPool();
		queue = ItemSelectorHolder.getInstance(context);
		// This runs after queue is assigned, because initQueue sets the selector on it.
		initQueue(context);
	}

	public void initQueue(AppContext context)
	{
		// "2" selects RoundRobinSelector and "3" selects LoadBalancer. Any other value, including a missing
		// one, falls back to DefaultItemSelector.
		String lbs = context.getAppComponents().getPropertyCache()
				.getOrLoad("system.property.pool.lbs");
		LbssStore store = context.getAppComponents().getLbssStore();
		if ("2".equals(lbs))
		{
			queue.setSelector(new RoundRobinSelector(store));
		}
		else if ("3".equals(lbs))
		{
			queue.setSelector(new LoadBalancer(store));
		}
		else
		{
			queue.setSelector(new DefaultItemSelector(store));
		}

	}

	public Pool getPool()
	{
		return pool;
	}

	public void setPool(Pool pool)
	{
		this.pool = pool;
	}

	public ItemSelectorHolder getQueue()
	{
		return queue;
	}

	public void setQueue(ItemSelectorHolder queue)
	{
		this.queue = queue;
	}

	
}
