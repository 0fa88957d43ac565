package app.crawler;

/**
 * Default implementation of ClassLoaderResolver.
 */
public class DefaultAdapterFactory implements ClassLoaderResolver {
  // ----------------------------------------------------------------
  // Implementation of ClassLoaderResolver interface
  // ----------------------------------------------------------------

  /**
   * Creates a new DelegatingClassLoader.
   *
   * @param loader the delegating loader to use
   * @param cp the classpath used to look up classes
   * @param rm the reloadmanager to use
   * @return a new classloader instance
   */
  @Override
  public DelegatingClassLoader loadClass(ClassLoader loader,
                                         TypePool cp,
                                         ReloadManager rm) {
    // The fourth argument is false here and true in loadClassByName.
    return new DelegatingClassLoader(loader, cp, rm, false);
  }

  /**
   * Creates a new DelegatingClassLoader without a delegating loader.
   *
   * @param cp the classpath used to look up classes
   * @param urm the reloadmanager to use
   * @return the new classloader instance
   */
  @Override
  public DelegatingClassLoader loadClassByName(TypePool cp,
                                               ReloadManager urm) {
    // No parent loader is passed.
    return new DelegatingClassLoader(null, cp, urm, true);
  }
}
