package app.crawler;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A menu resource as ResourceController hands it to the resource store (ResourceMapper): the id
 * is null for a new resource and the title null when an update keeps the stored one; rank and
 * sort are the two order values the controller derives from the sort it is given. The store keeps
 * it as it is.
 */
@PersistenceCapable(detachable = "true")
public class ResourceRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The store assigns the id on insert, so it stays null until the record is stored.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String title;
	@Persistent
	private Integer action;
	/**
	 * A path longer than 2000 characters does not fit the column.
	 */
	@Persistent
	@Column(length = 2000)
	private String path;
	@Persistent
	@Column(name = "RESOURCE_RANK")
	private Integer rank;
	@Persistent
	private Integer sort;

	/**
	 * No-argument constructor for JDO, which creates instances before filling their fields.
	 */
	protected ResourceRecord() {
	}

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
