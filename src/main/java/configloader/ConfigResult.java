package configloader;

/**
 * The outcome of one load of a config: the data (null on failure), where it came from
 * ({@link #FROM_ASSETS}, {@link #FROM_SDCARD}, {@link #FROM_ONLINE}), whether it succeeded and the
 * error, if any.
 */
public class ConfigResult<T> {
    public static final int FROM_ASSETS = 0;
    public static final int FROM_SDCARD = 1;
    public static final int FROM_ONLINE = 2;

    private final String name;
    private final T data;
    private final int from;
    private final boolean result;
    private final Exception configException;

    public ConfigResult(String name, T data, int from, boolean result, Exception configException) {
        this.name = name;
        this.data = data;
        this.from = from;
        this.result = result;
        this.configException = configException;
    }

    public String getName() {
        return name;
    }

    public T getData() {
        return data;
    }

    public int getFrom() {
        return from;
    }

    public boolean getResult() {
        return result;
    }

    public Exception getConfigException() {
        return configException;
    }

    @Override
    public String toString() {
        return "ConfigResult{" + name + ", from=" + from + ", result=" + result + '}';
    }
}
