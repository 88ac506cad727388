// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement, see design.md.
package standin;

// Area consult: doctor consultations, evaluations and messages.
public final class ConsultApi {
    public static void register(BackendServer s) {
    }
}
