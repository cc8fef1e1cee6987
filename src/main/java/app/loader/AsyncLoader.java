package app.loader;

/**
 * Base of the app's loaders; T is the type of the loaded result.
 */
public abstract class AsyncLoader<T> {
}
