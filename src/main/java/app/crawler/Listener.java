package app.crawler;

/**
 * 监听器
 */
public class Listener
{
	
	private Pool pool;

	private ItemSelectorHolder selectorHolder;
	

	public Listener(AppContext context)
	{
		pool = context.getPool();
		selectorHolder = ItemSelectorHolder.getInstance(context);
		// This runs after selectorHolder is assigned, because initSelector sets the selector on it.
		initSelector(context);
	}

	public void initSelector(AppContext context)
	{
		// "2" selects RoundRobinSelector and "3" selects LoadBalancer. Any other value, including a
		// missing one, falls back to DefaultItemSelector.
		String lbs = context.getAppComponents().getPropertyCache()
				.getOrLoad("system.property.pool.lbs");
		LbssStore store = context.getAppComponents().getLbssStore();
		if ("2".equals(lbs))
		{
			selectorHolder.setSelector(new RoundRobinSelector(store));
		}
		else if ("3".equals(lbs))
		{
			selectorHolder.setSelector(new LoadBalancer(store));
		}
		else
		{
			selectorHolder.setSelector(new DefaultItemSelector(store));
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

	public ItemSelectorHolder getSelectorHolder()
	{
		return selectorHolder;
	}

	public void setSelectorHolder(ItemSelectorHolder selectorHolder)
	{
		this.selectorHolder = selectorHolder;
	}

	
}
