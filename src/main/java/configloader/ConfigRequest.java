package configloader;

import loadoption.LoadOption;

/**
 * A request to load one config: its name, the loader that knows its files, the parser that turns
 * the loaded content into T, the load option, whether a cached copy must be skipped (force) and
 * the listener that gets each result (first the local copy, then a newer online copy).
 */
public class ConfigRequest<T> {
    /** Gets the results of a request. */
    public interface Listener<T> {
        void onConfigLoaded(ConfigResult<T> result);
    }

    private final String name;
    private final ConfigLoader<?> config;
    private final ConfigParser<T> parser;
    private final LoadOption option;
    private final boolean force;
    private final Listener<T> listener;

    private ConfigRequest(Builder<T> builder) {
        this.name = builder.name;
        this.config = builder.config;
        this.parser = builder.parser;
        this.option = builder.option != null ? builder.option : new LoadOption(0);
        this.force = builder.force;
        this.listener = builder.listener;
    }

    public String getName() {
        return name;
    }

    public ConfigLoader<?> getConfig() {
        return config;
    }

    public ConfigParser<T> getParser() {
        return parser;
    }

    public LoadOption getOption() {
        return option;
    }

    public boolean isForce() {
        return force;
    }

    public Listener<T> getListener() {
        return listener;
    }

    /** Builds a {@link ConfigRequest}; name and config are required. */
    public static class Builder<T> {
        private String name;
        private ConfigLoader<?> config;
        private ConfigParser<T> parser;
        private LoadOption option;
        private boolean force;
        private Listener<T> listener;

        public Builder<T> setName(String name) {
            this.name = name;
            return this;
        }

        public Builder<T> setConfig(ConfigLoader<?> config) {
            this.config = config;
            return this;
        }

        public Builder<T> setParser(ConfigParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> setOption(LoadOption option) {
            this.option = option;
            return this;
        }

        public Builder<T> setForce(boolean force) {
            this.force = force;
            return this;
        }

        public Builder<T> setListener(Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public ConfigRequest<T> build() {
            if (name == null || config == null) {
                throw new IllegalStateException("A config request needs a name and a config");
            }
            return new ConfigRequest<>(this);
        }
    }
}
