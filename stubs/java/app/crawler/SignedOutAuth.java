package app.crawler;

/**
 * Stand-in for the account sign-in service, which is outside this program: no account is signed
 * in, so every permission is refused (NewCrawlerServlet and UrlFetchServlet answer 401).
 */
public class SignedOutAuth implements Auth {

    @Override
    public Permissions getPermissions() {
        return new Permissions() {
            @Override
            public boolean readXPathServlet() {
                return false;
            }
        };
    }
}
