package app.crawler;

/**
 * The account side of the system module SettingsService asks to change the login password
 * (AppContext.getSystemLogPort()). No implementation exists: the system module is outside.
 */
public interface ISystemLogPort {

    Boolean updatePassword(String oldPwd, String newPwd, String repeatPwd);
}
