package app.crawler;

import java.lang.ref.WeakReference;
import java.security.ProtectionDomain;
import java.util.Iterator;
import java.util.Map;

import javassist.scopedpool.SoftValueHashMap;

/**
 * A TypePool bound weakly to a delegate ClassLoader. Class descriptors found for the delegate are kept in a
 * separate cache, and lookups that the delegate cannot answer are passed on to the other loaders registered with the
 * ReloadManager.
 */
public class ScopedTypePool extends TypePool {

	static {
		// These flags are static fields, so loading this class switches them off for every
		// TypePool, not only for instances of this subclass.
		cacheEnabled = false;
		verifyEnabled = false;
	}

	protected ReloadManager m_policy;

	// delegate class loader
	protected WeakReference loaderRef;

	// holds the delegate class loader while attached
	protected ClassLoaderPath loaderHolder;

	// class descriptors cached apart from loadedClasses
	protected SoftValueHashMap classCache;

	// when set, getClassLoader returns null instead of throwing once the delegate is gone
	boolean allowNullLoader;

	protected ScopedTypePool(ClassLoader delegate, TypePool parent, ReloadManager policy) {
		this(delegate, parent, policy, false);
	}

	protected ScopedTypePool(ClassLoader delegate, TypePool parent, ReloadManager policy,
			boolean explicitlyDetached) {
		super(parent);
		classCache = new SoftValueHashMap();
		// Starts true, and the constructor never clears it, so getClassLoader returns null rather
		// than throwing unless the flag is changed from outside.
		allowNullLoader = true;
		m_policy = policy;
		// Held weakly so the delegate can be collected; the ClassLoaderPath below keeps a strong hold
		// on it while it is attached.
		loaderRef = new WeakReference(delegate);
		// With a null delegate no class path is added, loaderHolder stays null, and currentLoader
		// always returns null.
		if (delegate != null) {
			loaderHolder = new ClassLoaderPath(delegate);
			insertClassPath(loaderHolder);
		}
		linked = true;
		if (!explicitlyDetached && delegate == null) {
			allowNullLoader = true;
		}
	}

	@Override
	public ClassLoader getClassLoader() {
		ClassLoader loader = currentLoader();
		if (loader == null && !allowNullLoader) {
			throw new IllegalStateException("ClassLoader has been garbage collected");
		}
		return loader;
	}

	protected ClassLoader currentLoader() {
		// Null once the delegate has been collected, or if it was null from the start.
		return (ClassLoader) loaderRef.get();
	}

	/**
	 * Assumes a non-null delegate at construction; otherwise loaderHolder is null. The holder is
	 * detached before it is released.
	 */
	public void releaseAll() {
		removeClassPath(loaderHolder);
		loaderHolder.close();
		// Both maps are emptied, so later lookups find nothing cached in this pool.
		loadedClasses.clear();
		classCache.clear();
	}

	/**
	 * Removes the name from both maps, since lookupCached would return it from either.
	 */
	public synchronized void removeCached(String name) {
		loadedClasses.remove(name);
		classCache.remove(name);
	}

	/**
	 * Removed from loadedClasses because lookupCached checks that map first and would otherwise
	 * keep returning the older descriptor.
	 */
	public synchronized void addCachedClass(ClassDescriptor des) {
		// Descriptors are invalidated only while m_policy reports running; storeClass with allow
		// false does the same.
		if (m_policy.isRunning()) {
			des.invalidate();
		}
		loadedClasses.remove(des.getName());
		classCache.put(des.getName(), des);
	}

	/**
	 * A subclass returning true is skipped and unregistered when another pool's getCached scans
	 * the registered pools.
	 */
	public boolean isDetached() {
		return false;
	}

	/**
	 * First looks in the cached descriptors. If nothing is cached and the delegate has a class file resource for the
	 * name, returns null. Otherwise looks among the other registered loaders for the desired class, skipping detached
	 * ones.
	 */
	@Override
	protected ClassDescriptor getCached(String name) {
		// A hit in loadedClasses or classCache returns at once; only a miss goes on to the
		// resource check.
		ClassDescriptor des = lookupCached(name);
		if (des == null) {
			boolean findInOwnClassLoader = false;
			ClassLoader loader = currentLoader();
			if (loader != null) {
				String resource;
				// Dots are turned into slashes only before the last '$', e.g. "a.b.Outer$Inner"
				// becomes "a/b/Outer$Inner.class".
				int pos = name.lastIndexOf('$');
				if (pos < 0) {
					// Without a '$' every dot becomes a slash, e.g. "a.b.C" becomes "a/b/C.class".
					resource = name.replaceAll("[\\.]", "/") + ".class";
				} else {
					// The part from the last '$' on is kept unchanged, dots included.
					resource = name.substring(0, pos).replaceAll("[\\.]", "/") + name.substring(pos) + ".class";
				}
				// On a hit, des stays null and null is returned, so the other loaders are never
				// consulted.
				findInOwnClassLoader = (loader.getResource(resource) != null);
			}

			if (!findInOwnClassLoader) {
				// not found in the delegate, try to find it from the other ScopedTypePools
				Map m = m_policy.getRegisteredPools();
				// The shared mappings are locked for the whole scan, so they cannot change while
				// they are iterated.
				synchronized (m) {
					Iterator i = m.values().iterator();
					while (i.hasNext()) {
						// Every value in the registered map must be a ScopedTypePool, or this cast
						// throws ClassCastException.
						ScopedTypePool cl = (ScopedTypePool) i.next();
						// Detached loaders are not searched; their loader is unregistered from the
						// policy instead, and the loop goes on.
						if (cl.isDetached()) {
							m_policy.unregisterClassLoader(cl.getClassLoader());
						} else {
							// not all ScopedTypePools will have the class, which is fine
							des = cl.lookupCached(name);
							if (des != null) {
								// The first pool that has the name wins; the map's iteration order
								// decides which.
								return des;
							}
						}
					}
					// not found in all class loaders
					return null;
				}
			}
		}
		// Null here when the delegate has the class file but nothing is cached yet.
		return des;
	}

	@Override
	protected void storeClass(String x, ClassDescriptor des, boolean allow) {
		// This path goes straight to the base class, with no invalidation.
		if (allow) {
			super.storeClass(x, des, allow);
		} else {
			if (m_policy.isRunning()) {
				des.invalidate();
			}
			// With allow false, the descriptor goes only to classCache and never to loadedClasses.
			classCache.put(x, des);
		}
	}

	public void cacheClass(ClassDescriptor des) {
		// Calls the base storeClass directly, so this class's override and its invalidation are
		// skipped.
		super.storeClass(des.getName(), des, false);
	}

	/**
	 * loadedClasses is read without a lock; only the classCache read holds its monitor.
	 */
	protected ClassDescriptor lookupCached(String name) {
		// loaded classes are checked first
		ClassDescriptor cached = (ClassDescriptor) loadedClasses.get(name);
		if (cached != null) {
			return cached;
		}

		// then the descriptor cache
		synchronized (classCache) {
			cached = (ClassDescriptor) classCache.get(name);
			return cached;
		}
	}

	/**
	 * Throws TypeNotFoundException only when loadedClasses lacks the name and loadDescriptor
	 * returns null.
	 */
	public synchronized ClassDescriptor getLocally(String name) throws TypeNotFoundException {
		// The cached entry is dropped first, so a hit here comes from loadedClasses or from a
		// fresh loadDescriptor, never from classCache.
		classCache.remove(name);
		// loaded classes are checked first
		ClassDescriptor cached = (ClassDescriptor) loadedClasses.get(name);
		if (cached == null) {
			cached = loadDescriptor(name, true);
			if (cached == null) {
				throw new TypeNotFoundException(name);
			} else {
				// calls the base storeClass, bypassing the override in this class
				super.storeClass(name, cached, false);
			}
		}
		return cached;
	}

	/**
	 * If the delegate has been collected, null is passed to the base defineClass as the loader.
	 */
	@Override
	public Class defineClass(final ClassDescriptor des, ClassLoader ignoredLoader, ProtectionDomain pDomain)
			throws CannotCompileException {
		// The descriptor is cached before it is defined, and the passed loader is replaced by the
		// delegate.
		cacheClass(des);
		// always defines through the delegate loader, not the passed one
		return super.defineClass(des, currentLoader(), pDomain);
	}

}
