package app.crawler;

/**
 * Stand-in for the account side of the system module (the sign-in service), which is outside this
 * program: no account is signed in, so no password is changed.
 */
public class SignedOutAccountPort implements ISystemLogPort {

    @Override
    public Boolean updatePassword(String oldPwd, String newPwd, String repeatPwd) {
        return Boolean.FALSE;
    }
}
