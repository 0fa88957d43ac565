package app.crawler;

/**
 * The account side of the system module SettingsService asks to change the login password
 * (AppContext.getSystemLogPort()). The system module is outside; LocalAccountPort stands in.
 */
public interface ISystemLogPort {

    /**
     * The result is a boxed Boolean, so callers must be ready for null.
     */
    Boolean updatePassword(String oldPwd, String newPwd, String repeatPwd);
}
