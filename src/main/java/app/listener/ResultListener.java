package app.listener;

/**
 * Receives a single result value of the given type E.
 */
public interface ResultListener<E> {
    void onResult(E value);
}
