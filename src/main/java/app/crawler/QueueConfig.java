/*
 * Serializable settings for one queue: rate, rate unit, priority, bucket size, concurrency bounds,
 * queue length and burst, plus enabled, persisted, deleted and locked flags that all start false.
 * The key starts as the constructor's name and is replaced by ">" + version whenever a non-null
 * version is set, while originalName keeps the name.
 */
package app.crawler;

import java.io.Serializable;

public class QueueConfig implements Serializable
{
    private static final long serialVersionUID = 1L;
	private int priority;
	private int rateUnit;
	private String rate;
	/**
	 * These are boxed so that null can mean unset, unlike priority and rateUnit, which default to
	 * 0.
	 */
	private Integer bucketSize;
	private Integer maxConcurrent;
	private Integer maxQueueLength;
	private Integer minConcurrent;
	private Integer maxBurst;

	private String key;

	/**
	 * Key passed to the constructor; unchanged when a version is set.
	 */
	private String originalName;

	private Long version;
	private boolean enabled = false;
	private boolean persisted = false;
	private boolean deleted = false;
	private boolean locked = false;

	public QueueConfig(String key)
	{
		this.key = key;
		this.originalName = key;
	}

	/**
	 * Rebuilding from originalName and then calling setVersion re-derives the key: a config named
	 * "crawl" at version 3 copies with key ">3", and with no version the copy's key is "crawl".
	 * The four flags are not copied and stay false.
	 */
	public QueueConfig copy()
	{
		QueueConfig newConfig = new QueueConfig(originalName);
		newConfig.setBucketSize(bucketSize);
		newConfig.setMinConcurrent(minConcurrent);
		newConfig.setMaxConcurrent(maxConcurrent);
		newConfig.setMaxBurst(maxBurst);
		newConfig.setMaxQueueLength(maxQueueLength);
		newConfig.setPriority(priority);
		newConfig.setVersion(version);
		newConfig.setRate(rate);
		newConfig.setRateUnit(rateUnit);
		return newConfig;
	}

	/**
	 * Sets the version. If version is not null, a new key is
	 * generated from this version.
	 */
	public void setVersion(Long v)
	{
		// A null version leaves the key as it was, so after setVersion(3L) then setVersion(null)
		// the key stays ">3" while getVersion returns null.
		if (v != null)
		{
			key = ">" + v;
		}
		version = v;
	}

	/**
	 * The current key; derived from the version once one is set.
	 */
	public String getKey()
	{
		return key;
	}

	public String getRate()
	{
		return rate;
	}

	public void setRate(String rate)
	{
		this.rate = rate;
	}

	public Integer getBucketSize()
	{
		return bucketSize;
	}

	public void setBucketSize(Integer bucketSize)
	{
		this.bucketSize = bucketSize;
	}

	public Integer getMaxConcurrent()
	{
		return maxConcurrent;
	}

	public void setMaxConcurrent(Integer maxConcurrent)
	{
		this.maxConcurrent = maxConcurrent;
	}

	public Integer getMaxQueueLength()
	{
		return maxQueueLength;
	}

	public void setMaxQueueLength(Integer maxQueueLength)
	{
		this.maxQueueLength = maxQueueLength;
	}

	public Integer getMinConcurrent()
	{
		return minConcurrent;
	}

	public void setMinConcurrent(Integer minConcurrent)
	{
		this.minConcurrent = minConcurrent;
	}

	public Integer getMaxBurst()
	{
		return maxBurst;
	}

	public void setMaxBurst(Integer maxBurst)
	{
		this.maxBurst = maxBurst;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public int getRateUnit()
	{
		return rateUnit;
	}

	public void setRateUnit(int rateUnit)
	{
		this.rateUnit = rateUnit;
	}

	public String getOriginalName()
	{
		return originalName;
	}

	public boolean isPersisted()
	{
		return persisted;
	}

	public void setPersisted(boolean persisted)
	{
		this.persisted = persisted;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public Long getVersion()
	{
		return version;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * Returns copy() instead of calling Object.clone, so no Cloneable check applies and the flags
	 * reset as they do in copy.
	 */
	@Override
	public Object clone() {
		return copy();
	}

}
