/*
 * Holds a T with get, set and reset, and invokes methods by name, arguments and signature.
 */
package app.crawler;

public interface ValueHolder<T> {

    public abstract T get();

    public abstract void set(T newValue);

    public abstract void invoke(String methodName, String methodArgs[], String methodSignature);

    public abstract void reset();
}
