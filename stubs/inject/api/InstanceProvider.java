// Small stand-in for the outside injection type inject.api.InstanceProvider: called members only, own code.
package inject.api;

public interface InstanceProvider<T> {
  T get();
}
