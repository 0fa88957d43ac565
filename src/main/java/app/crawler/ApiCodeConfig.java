package app.crawler;

/**
 * The remote API of this server by API code (ApiCodeRegistry): each code's URL is the context's
 * address followed by "/_ah/remote/" and the code, as CrawlTaskRunner builds the one of API111.
 */
public class ApiCodeConfig {

	private static final String REMOTE_PATH = "/_ah/remote/";

	/**
	 * getAddress is called for every URL and nothing is cached here, so a changed address shows in
	 * later URLs.
	 */
	private final AppContext context;

	public ApiCodeConfig(AppContext context) {
		this.context = context;
	}

	/** The URL of the remote API with this code. */
	public String getApi(String code) {
		// No separator is added and the code is not escaped. An address ending in '/' yields
		// "//_ah/remote/" before the code.
		return context.getAddress() + REMOTE_PATH + code;
	}

	/**
	 * Each getter is fixed to one code. Codes without a getter, such as API106, are still
	 * reachable through getApi.
	 */
	public String getApi000() {
		return getApi("API000");
	}

	public String getApi101() {
		return getApi("API101");
	}

	public String getApi102() {
		return getApi("API102");
	}

	public String getApi103() {
		return getApi("API103");
	}

	public String getApi104() {
		return getApi("API104");
	}

	public String getApi105() {
		return getApi("API105");
	}

	public String getApi107() {
		return getApi("API107");
	}

	public String getApi108() {
		return getApi("API108");
	}

	public String getApi109() {
		return getApi("API109");
	}

	public String getApi110() {
		return getApi("API110");
	}

	public String getApi111() {
		return getApi("API111");
	}

	public String getApi112() {
		return getApi("API112");
	}

	public String getApi114() {
		return getApi("API114");
	}

	public String getApi115() {
		return getApi("API115");
	}

	public String getApi116() {
		return getApi("API116");
	}

	public String getApi117() {
		return getApi("API117");
	}

	public String getApi118() {
		return getApi("API118");
	}

	public String getApi119() {
		return getApi("API119");
	}

	public String getApi120() {
		return getApi("API120");
	}

	public String getApi121() {
		return getApi("API121");
	}

	public String getApi122() {
		return getApi("API122");
	}

	public String getApi123() {
		return getApi("API123");
	}

	public String getApi124() {
		return getApi("API124");
	}

	public String getApi125() {
		return getApi("API125");
	}

	public String getApi126() {
		return getApi("API126");
	}

	public String getApi127() {
		return getApi("API127");
	}

	public String getApi128() {
		return getApi("API128");
	}

	public String getApi129() {
		return getApi("API129");
	}

	public String getApi130() {
		return getApi("API130");
	}

	public String getApi131() {
		return getApi("API131");
	}

	public String getApi201() {
		return getApi("API201");
	}

	public String getApi202() {
		return getApi("API202");
	}
}
