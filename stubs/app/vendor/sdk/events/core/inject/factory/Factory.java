// Small stand-in for the outside SDK type app.vendor.sdk.events.core.inject.factory.Factory: called members only, own code.
package app.vendor.sdk.events.core.inject.factory;

import inject.api.InstanceProvider;

public interface Factory<T> extends InstanceProvider<T> {
}
