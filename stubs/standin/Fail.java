// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

/** Thrown by a handler to answer with a failure reply (returnCode = code, returnMsg = message). */
public class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
