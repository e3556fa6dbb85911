/*
 * Function that hands a Throwable argument to EventStore.rethrowError; apply never returns
 * normally, because either that call throws or throw null raises NullPointerException.
 */
package app.storage.sqlite;

final class ErrorRethrowFunction implements EventStore.Function {
    private static final ErrorRethrowFunction INSTANCE = new ErrorRethrowFunction();

    private ErrorRethrowFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        EventStore.rethrowError((Throwable) obj);
        // only reached if the call above returns
        throw null;
    }
}
