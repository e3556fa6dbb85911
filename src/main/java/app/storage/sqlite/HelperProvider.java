/*
 * Dagger Factory that builds a new DatabaseOpenHelper on every get call. It reads the context,
 * database name and version from its three Providers at that moment, not when the factory is
 * constructed. The static createHelper does the construction, so code holding plain values can
 * call it directly.
 */
package app.storage.sqlite;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;

public final class HelperProvider implements Factory<DatabaseOpenHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;
    private final Provider<Integer> versionProvider;

    public HelperProvider(Provider<Context> context, Provider<String> name, Provider<Integer> version) {
        this.contextProvider = context;
        this.nameProvider = name;
        this.versionProvider = version;
    }

    public static HelperProvider create(Provider<Context> context, Provider<String> name, Provider<Integer> version) {
        return new HelperProvider(context, name, version);
    }

    public static DatabaseOpenHelper createHelper(Context context, String name, int version) {
        return new DatabaseOpenHelper(context, name, version);
    }

    @Override
    public DatabaseOpenHelper get() {
        // The Integer from versionProvider is unboxed for the int parameter, so a null version
        // throws NullPointerException here.
        return createHelper(this.contextProvider.get(), this.nameProvider.get(), this.versionProvider.get());
    }
}
