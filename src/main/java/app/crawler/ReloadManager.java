package app.crawler;

import java.util.Map;

/**
 * 定义类重载功能
 * 
 */
public interface ReloadManager {
  /**
   * 设置重载选项
   *
   * @param op 重载选项.
   * @see ScopedTypePoolFactory
   */
  void setOptions(ScopedTypePoolFactory op);

  /**
   * 获取重载选项
   */
  ScopedTypePoolFactory getOptions();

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
  Map getMappings();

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
  TypePool createLoader(ClassLoader parent);

  /**
   * @param parent 父ClassLoader
   */
  TypePool resolveLoader(ClassLoader parent);

  /**
   * 设置类装载器
   */
  void setClassLoader(ClassLoader cl);
}
