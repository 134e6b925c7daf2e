package meldatro.emaxio.eventconnectsdk.io;

/**
 * Receives the result of a manager's request: the parsed reply, or the error.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onError(MeldatroError error);
}
