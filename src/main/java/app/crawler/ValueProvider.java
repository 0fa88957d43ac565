/*
 * Supplies a value of type T each time get is called.
 */
package app.crawler;

public interface ValueProvider<T> {

	/** 将产生基于特定数据结构表示的某值 */
	T get();
}
