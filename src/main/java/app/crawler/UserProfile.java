package app.crawler;

import java.io.Serializable;

/**
 * Every field must stay serializable, since the whole profile is serialized together.
 */
public class UserProfile implements Serializable {

    /**
     * Kept at 1 so stored profiles still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /** The user group; SiteInfoApi reads its lower-cased name as the licence message suffix. */
    private String userGroupName;

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    /** The cache key the profile is stored under (LanguageSwitchService). */
    private String nickname;

    /** Language, country and the lower-cased path built from them ("zh-cn"), set by LanguageSwitchService. */
    private String address;

    private String timezone;

    private String languagePath;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLanguagePath(String languagePath) {
        this.languagePath = languagePath;
    }
}
