package app.crawler;

import java.io.Serializable;

/**
 * A crawl label of a site as CrawlLabelService hands it to the label store (Displayable): the
 * id is null for a new label; siteId is the site the label belongs to and pid its parent label.
 */
public class CrawlLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long id;
	private final String name;
	private final Long siteId;
	private final String namePinyin;
	private final String webUrl;
	private final String labelKey;
	private final Long pid;
	private final Integer labelType;
	private final String value;
	private final Integer xPath;
	private final Integer start;
	private final String labelRules;
	private final String repwd;
	private final Long concat;
	private final Integer splitter;
	private final String repwd2;
	private final Boolean disabled;
	private final Boolean isLabel;
	private final Boolean isReversion;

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
