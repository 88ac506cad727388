// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

/** Answers one business id of the backend stand-in. */
public interface Handler {
    Reply handle(Req req) throws Exception;
}
