package app.crawler;

/**
 * Stand-in for the account sign-in service, which is outside this program: one local account,
 * named in system.properties (account.name, account.group), is signed in and holds every
 * permission. LocalAccountPort changes its password.
 */
public class LocalAccountAuth implements Auth {

    @Override
    public Permissions getPermissions() {
        return new Permissions() {
            @Override
            public boolean readXPathServlet() {
                return true;
            }
        };
    }

    @Override
    public UserProfile getCurrentUser() {
        UserProfile profile = new UserProfile();
        profile.setNickname(SystemConfig.getInstance().getProperty("account.name"));
        profile.setUserGroupName(SystemConfig.getInstance().getProperty("account.group"));
        return profile;
    }
}
