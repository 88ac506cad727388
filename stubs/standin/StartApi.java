// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement, see design.md.
package standin;

// Area start: welcome, version and app-wide settings.
public final class StartApi {
    public static void register(BackendServer s) {
    }
}
