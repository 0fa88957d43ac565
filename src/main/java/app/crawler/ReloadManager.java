package app.crawler;

import java.util.Map;

/**
 * 定义类重载功能
 * 
 */
public interface ReloadManager {
  /**
   * 设置类池工厂
   *
   * @param op 类池工厂.
   * @see ScopedTypePoolFactory
   */
  void setPoolFactory(ScopedTypePoolFactory op);

  /**
   * 获取类池工厂
   */
  ScopedTypePoolFactory getPoolFactory();

  /**
   * 是否正在运行
   */
  boolean isRunning();

  /**
   * 设置运行状态
   */
  void setRunning(boolean flag);

  /**
   * 重置重载管理器
   */
  void reset();

  /**
   * 获取映射表
   */
  Map getRegisteredPools();

  /**
   * 使用给定的类装载器装载类描述
   *
   * @param loader 用来加载类的 ClassLoader.
   * @param descr  要加载的类描述.
   */
  ScopedTypePool load(ClassLoader loader, TypePool descr);

  /**
   * @param parent 父ClassLoader.
   */
  TypePool findTypePool(ClassLoader parent);

  /**
   * @param parent 父ClassLoader
   */
  TypePool registerClassLoader(ClassLoader parent);

  /**
   * 注销类装载器并释放其类池
   */
  void unregisterClassLoader(ClassLoader cl);
}
