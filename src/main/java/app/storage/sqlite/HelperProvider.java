package app.storage.sqlite;

import android.content.Context;

import app.vendor.sdk.events.core.inject.factory.Factory;
import inject.api.InstanceProvider;

/**
 * Builds a new DatabaseOpenHelper on every get(). It reads context, name and version from their
 * providers at that moment, not when this provider is constructed.
 */
public final class HelperProvider implements Factory<DatabaseOpenHelper> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<String> nameProvider;
    private final InstanceProvider<Integer> versionProvider;

    public HelperProvider(InstanceProvider<Context> context, InstanceProvider<String> name, InstanceProvider<Integer> version) {
        this.contextProvider = context;
        this.nameProvider = name;
        this.versionProvider = version;
    }

    public static HelperProvider create(InstanceProvider<Context> context, InstanceProvider<String> name, InstanceProvider<Integer> version) {
        return new HelperProvider(context, name, version);
    }

    public static DatabaseOpenHelper createHelper(Context context, String name, int version) {
        return new DatabaseOpenHelper(context, name, version);
    }

    @Override
    public DatabaseOpenHelper get() {
        // The boxed version is unboxed here, so a version provider returning null makes get()
        // throw NullPointerException.
        return createHelper(this.contextProvider.get(), this.nameProvider.get(), this.versionProvider.get().intValue());
    }
}
