/*
 * Contract for picking one scheduled item from a given list.
 */
package app.crawler;

import java.util.List;

/**
 * 调度项选择，从给定的调度项目中选择一个
 * 
 */
public interface ItemSelector {

	Scheduled select(List<Scheduled> scheduledItems);
}
