package app.crawler;

import java.io.Serializable;

public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The user group; SiteInfoApi reads its lower-cased name as the licence message suffix. */
    private String userGroupName;

    public String getUserGroupName() {
        return userGroupName;
    }
}
