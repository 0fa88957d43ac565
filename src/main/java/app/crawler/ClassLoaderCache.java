/*
 * Keeps one process-wide map from class loaders to scoped type pools, creating each pool on first
 * request through the configured factory and passing it the shared root pool. The map is
 * synchronized and weak-keyed, so a loader that becomes unreachable drops out on its own, and the
 * compound steps lock the map itself. reset sweeps out pools that report themselves detached, and
 * getRegisteredPools runs that sweep before handing back the live map.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ClassLoader缓存,主要缓存了ClassLoader与TypePool之间的映射Map，
 * 实现了分配类加载器，设置其加载过程的方法
 */
public class ClassLoaderCache implements ReloadManager {
	/**
	 * Created eagerly when the class loads, so the constructor's root-pool setup runs once.
	 */
	private static final ClassLoaderCache INSTANCE = new ClassLoaderCache();

    private boolean enabled = true;
    boolean dirty;
    protected Map cache = Collections.synchronizedMap
            (new WeakHashMap());
	protected TypePool rootPool;
	protected ScopedTypePoolFactory resolver = new ScopedTypePoolFactoryImpl();
	
	public static ReloadManager getInstance() {
        return INSTANCE;
    }
	
	/**
	 *未公开的构造函数
	 */
	private ClassLoaderCache() {
		// 将线程上下文类加载器加入根描述符的查找路径
		rootPool = TypePool.getDefault();
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		ClassLoaderPath loader = new ClassLoaderPath(parent);
		rootPool.appendClassPath(loader);
	}
	
	@Override
	public boolean isRunning() {
        return enabled;
    }
	
	/**
     * 设置开启或关闭状态
     * @param value    开启或关闭状态
     */
    @Override
    public void setRunning(boolean value) {
        enabled = value;
    }
    
    @Override
    public ScopedTypePool load
    	(ClassLoader loader, TypePool node) {
        return resolver.createPool(loader, node, this);
    }
	
	@Override
	public TypePool findTypePool(ClassLoader loader) {
        if (loader == null) {
            // A null loader is mapped to the system class loader, so both requests share one cache
            // entry.
            return registerClassLoader(ClassLoader.getSystemClassLoader());
        } else {
            return registerClassLoader(loader);
        }
    }
	
	/**
	 * 分配类加载器通过已存在的类加载器
	 */
	@Override
	public TypePool registerClassLoader(ClassLoader loader) {
		// The check and the insert run under the map's own lock, so two threads asking for the
		// same loader get one pool.
		synchronized (cache) {
			if (cache.containsKey(loader)) {
				return (TypePool) cache.get(loader);
			}
			ScopedTypePool dcl = load(loader,
					rootPool);
			cache.put(loader, dcl);
			return dcl;
		}
	}

	/**
	 * 获取缓存
	 */
	@Override
	public Map getRegisteredPools() {
		reset();
		return cache;
	}
	
	/**
	 * 重置并回收缓存
	 */
	@Override
	public void reset() {
		ArrayList list = null;

		synchronized (cache) {
			// Detached pools are removed through the iterator, because removing through the map
			// during iteration would break the iterator.
			Iterator itor = cache.values().iterator();

			while (itor.hasNext()) {
				ScopedTypePool dcl = (ScopedTypePool) itor
						.next();
				if (dcl.isDetached()) {
					itor.remove();
					ClassLoader loader = dcl.getClassLoader();
					if (loader != null) {
						if (list == null) {
							list = new ArrayList();
						}
						list.add(loader);
					}
				}
			}

			// unregisterClassLoader locks the same monitor, which this thread already holds; Java
			// monitors are reentrant, so this does not block.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					unregisterClassLoader((ClassLoader) list.get(i));
				}
			}
		}
	}

	/**
	 * 移除特定类加载器的缓存并释放
	 */
	@Override
	public void unregisterClassLoader(ClassLoader loader) {
		synchronized (cache) {
			ScopedTypePool ret = (ScopedTypePool) cache.remove(loader);

			if (ret != null) {
				ret.releaseAll();
			}
		}
	}
	
	/**
	 * 空实现
	 */
	public void register(ReloadManager manager) {
        // nothing
    }
	
	/**
     * 设置解析器：参数由外部设置
     */
    @Override
    public void setPoolFactory(ScopedTypePoolFactory resolver) {
        // Only pools created after this call use the new factory; pools already cached are left as
        // they are.
        this.resolver = resolver;
    }
    
    /**
     * 获取解析器：参数返回给外部获取
     */
    @Override
    public ScopedTypePoolFactory getPoolFactory() {
        return resolver;
    }
}
