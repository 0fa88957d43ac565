package app.crawler;

/**
 * Base of the JSON-RPC service objects registered on the jabsorb bridges: each works on the
 * application context it was built with.
 */
public abstract class BaseApi {

	/**
	 * Each service supplies its context; this base class keeps none itself.
	 */
	protected abstract AppContext getContext();
}
