package app.crawler;

import java.util.Date;

/**
 * The site form that SiteService (SiteServiceImpl) turns into a Crawler_SiteTable: each property fills
 * the table constructor's argument at the same position (id, name, url, desc, auto, ..., createDate, updateDate).
 * jabsorb fills it from the JSON-RPC call through the setters.
 */
public class AccountProfile {

	/**
	 * The Long and Integer fields stay null until their setter runs, so unboxing an unset value
	 * throws NullPointerException.
	 */
	private Long accountId;
	private String givenName;
	private String familyName;
	private String emailAddress;
	/**
	 * The boolean fields default to false, so an unset flag reads the same as one set to false.
	 */
	private boolean age;
	private boolean street;
	private boolean city;
	private boolean country;
	private boolean phone;
	private boolean postalCode;
	private Integer birthYear;
	private Integer nickname;
	private Integer fax;
	private Integer height;
	private String website;
	private String bio;
	private Long avatarUrl;
	private Long balance;
	private Long creditLimit;
	private Long notes;
	private String displayName;
	private Integer score;
	private Integer verified;
	private Integer rank;
	private Integer retries;
	private boolean lastLoginAt;
	/**
	 * The Date fields keep the caller's object itself, not a copy, so changing that Date
	 * afterwards changes this profile too.
	 */
	private Date attempts;
	private Date maxAttempts;

	/**
	 * Every property is a plain field with a getter and setter and no validation, and any value,
	 * including null, is accepted.
	 */
	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * Boolean getters use the get prefix, which JavaBeans introspection accepts for boolean
	 * properties as well as is.
	 */
	public boolean getAge() {
		return age;
	}

	public void setAge(boolean age) {
		this.age = age;
	}

	public boolean getStreet() {
		return street;
	}

	public void setStreet(boolean street) {
		this.street = street;
	}

	public boolean getCity() {
		return city;
	}

	public void setCity(boolean city) {
		this.city = city;
	}

	public boolean getCountry() {
		return country;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public boolean getPhone() {
		return phone;
	}

	public void setPhone(boolean phone) {
		this.phone = phone;
	}

	public boolean getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(boolean postalCode) {
		this.postalCode = postalCode;
	}

	public Integer getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(Integer birthYear) {
		this.birthYear = birthYear;
	}

	public Integer getNickname() {
		return nickname;
	}

	public void setNickname(Integer nickname) {
		this.nickname = nickname;
	}

	public Integer getFax() {
		return fax;
	}

	public void setFax(Integer fax) {
		this.fax = fax;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public Long getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(Long avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(Long creditLimit) {
		this.creditLimit = creditLimit;
	}

	public Long getNotes() {
		return notes;
	}

	public void setNotes(Long notes) {
		this.notes = notes;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getVerified() {
		return verified;
	}

	public void setVerified(Integer verified) {
		this.verified = verified;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getRetries() {
		return retries;
	}

	public void setRetries(Integer retries) {
		this.retries = retries;
	}

	public boolean getLastLoginAt() {
		return lastLoginAt;
	}

	public void setLastLoginAt(boolean lastLoginAt) {
		this.lastLoginAt = lastLoginAt;
	}

	public Date getAttempts() {
		return attempts;
	}

	public void setAttempts(Date attempts) {
		this.attempts = attempts;
	}

	public Date getMaxAttempts() {
		return maxAttempts;
	}

	public void setMaxAttempts(Date maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
