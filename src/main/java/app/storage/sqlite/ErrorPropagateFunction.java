/*
 * Function that hands a Throwable argument to EventStore.propagateError; apply never returns
 * normally, because either that call throws or throw null raises NullPointerException.
 */
package app.storage.sqlite;

final class ErrorPropagateFunction implements EventStore.Function {
    private static final ErrorPropagateFunction INSTANCE = new ErrorPropagateFunction();

    private ErrorPropagateFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        EventStore.propagateError((Throwable) obj);
        // only reached if the call above returns
        throw null;
    }
}
