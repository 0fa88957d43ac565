package app.crawler;

import java.util.List;
import java.util.Map;

public interface TreeVisitor<T> {

	/**
	 * pathStack holds the current path and treePath collects the finished paths.
	 */
	public void traverse(T criteria,
						 List<T> pathStack,
						 List<List<T>> treePath, 
						 Map<String, String> params,
						 final ResultHandler<T> resultHandler);
	
}
