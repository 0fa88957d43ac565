package app.crawler;

/**
 * The account sign-in service (AppContext.getAuth()): what the signed-in account may do and its
 * profile. The service is outside this program; LocalAccountAuth stands in.
 */
public interface Auth {

    /**
     * What the signed-in account is allowed to do.
     */
    Permissions getPermissions();

    /**
     * The profile of the signed-in account.
     */
    UserProfile getCurrentUser();
}
