package app.crawler;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl label of a site as CrawlLabelService hands it to the label store (CrawlLabelApi), which
 * stores it as it is: the id is null for a new label; siteId is the site the label belongs to and
 * pid its parent label.
 */
@PersistenceCapable(detachable = "true")
public class CrawlLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With IDENTITY the store assigns the id on insert, so a new label keeps a null id until then.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String name;
	@Persistent
	private Long siteId;
	@Persistent
	private String namePinyin;
	@Persistent
	@Column(length = 2000)
	private String webUrl;
	@Persistent
	private String labelKey;
	@Persistent
	private Long pid;
	@Persistent
	private Integer labelType;
	@Persistent
	@Column(length = 2000, name = "LABEL_VALUE")
	private String value;
	@Persistent
	private Integer xPath;
	@Persistent
	@Column(name = "LABEL_START")
	private Integer start;
	@Persistent
	@Column(length = 4000)
	private String labelRules;
	@Persistent
	@Column(length = 1000)
	private String repwd;
	@Persistent
	private Long concat;
	@Persistent
	private Integer splitter;
	@Persistent
	@Column(length = 1000)
	private String repwd2;
	/**
	 * These are Boolean wrappers, so each flag can be null as well as true or false.
	 */
	@Persistent
	private Boolean disabled;
	@Persistent
	private Boolean isLabel;
	@Persistent
	private Boolean isReversion;

	/**
	 * JDO needs a no-argument constructor to create the instances it loads.
	 */
	protected CrawlLabel() {
	}

	/**
	 * The arguments follow the field order. Many share a type (Long, Integer, String, Boolean), so
	 * a swapped pair still compiles.
	 */
	public CrawlLabel(Long id, String name, Long siteId, String namePinyin, String webUrl, String labelKey, Long pid, Integer labelType, String value, Integer xPath, Integer start, String labelRules, String repwd, Long concat, Integer splitter, String repwd2, Boolean disabled, Boolean isLabel, Boolean isReversion) {
		this.id = id;
		this.name = name;
		this.siteId = siteId;
		this.namePinyin = namePinyin;
		this.webUrl = webUrl;
		this.labelKey = labelKey;
		this.pid = pid;
		this.labelType = labelType;
		this.value = value;
		this.xPath = xPath;
		this.start = start;
		this.labelRules = labelRules;
		this.repwd = repwd;
		this.concat = concat;
		this.splitter = splitter;
		this.repwd2 = repwd2;
		this.disabled = disabled;
		this.isLabel = isLabel;
		this.isReversion = isReversion;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Long getSiteId() {
		return siteId;
	}

	public String getNamePinyin() {
		return namePinyin;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public Long getPid() {
		return pid;
	}

	public Integer getLabelType() {
		return labelType;
	}

	public String getValue() {
		return value;
	}

	public Integer getXPath() {
		return xPath;
	}

	public Integer getStart() {
		return start;
	}

	public String getLabelRules() {
		return labelRules;
	}

	public String getRepwd() {
		return repwd;
	}

	public Long getConcat() {
		return concat;
	}

	public Integer getSplitter() {
		return splitter;
	}

	public String getRepwd2() {
		return repwd2;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public Boolean getIsLabel() {
		return isLabel;
	}

	public Boolean getIsReversion() {
		return isReversion;
	}
}
