package app.crawler;

import java.io.Serializable;

/**
 * A menu resource as ResourceController hands it to the resource store (RecordFactory): the id
 * is null for a new resource and the title null when an update keeps the stored one; rank and
 * sort are the two order values the controller derives from the sort it is given.
 */
public class ResourceRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long id;
	private final String title;
	private final Integer action;
	private final String path;
	private final Integer rank;
	private final Integer sort;

	public ResourceRecord(Long id, String title, Integer action, String path, Integer rank, Integer sort) {
		this.id = id;
		this.title = title;
		this.action = action;
		this.path = path;
		this.rank = rank;
		this.sort = sort;
	}

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Integer getAction() {
		return action;
	}

	public String getPath() {
		return path;
	}

	public Integer getRank() {
		return rank;
	}

	public Integer getSort() {
		return sort;
	}
}
