package app.crawler;

/**
 * Default implementation of ScopedTypePoolFactory.
 */
public class ScopedTypePoolFactoryImpl implements ScopedTypePoolFactory {
  // ----------------------------------------------------------------
  // Implementation of ScopedTypePoolFactory interface
  // ----------------------------------------------------------------

  /**
   * Creates a new ScopedTypePool.
   *
   * @param loader the delegating loader to use
   * @param cp the classpath used to look up classes
   * @param rm the reloadmanager to use
   * @return a new classloader instance
   */
  @Override
  public ScopedTypePool createPool(ClassLoader loader,
                                         TypePool cp,
                                         ReloadManager rm) {
    // The fourth argument is false here and true in the createPool without a loader.
    return new ScopedTypePool(loader, cp, rm, false);
  }

  /**
   * Creates a new ScopedTypePool without a delegating loader.
   *
   * @param cp the classpath used to look up classes
   * @param urm the reloadmanager to use
   * @return the new classloader instance
   */
  @Override
  public ScopedTypePool createPool(TypePool cp,
                                               ReloadManager urm) {
    // No parent loader is passed.
    return new ScopedTypePool(null, cp, urm, true);
  }
}
