// Stand-in for the cross-loader API's Event: listeners, called through one invoker.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
