package configloader;

/**
 * Turns what a {@link ConfigLoader} read into the data a request asks for, or null when the
 * content is not usable.
 */
public interface ConfigParser<T> {
    T parse(Object loaded);
}
