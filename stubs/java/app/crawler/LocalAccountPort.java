package app.crawler;

/**
 * Stand-in for the account side of the sign-in service, which is outside this program: changes the
 * password of the local account (account.password in system.properties) when the old password is
 * that account's and the new one is repeated alike, and saves it there.
 */
public class LocalAccountPort implements ISystemLogPort {

    @Override
    public Boolean updatePassword(String oldPwd, String newPwd, String repeatPwd) {
        SystemConfig config = SystemConfig.getInstance();
        if (!config.getProperty("account.password").equals(oldPwd) || newPwd == null || !newPwd.equals(repeatPwd)) {
            return Boolean.FALSE;
        }
        config.setProperty("account.password", newPwd);
        config.save();
        return Boolean.TRUE;
    }
}
