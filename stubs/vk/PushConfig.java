// STAND-IN for the push service's configuration (the push SDK is not available here): a plain
// record of the icons, the screen a notification opens, the config path and the server.
package vk;

public final class PushConfig {
    private final int appIcon;
    private final int notificationIcon;
    private final Class<?> launchActivity;
    private final String configPath;
    private final String server;

    private PushConfig(Builder b) {
        appIcon = b.appIcon;
        notificationIcon = b.notificationIcon;
        launchActivity = b.launchActivity;
        configPath = b.configPath;
        server = b.server;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public Class<?> getLaunchActivity() {
        return launchActivity;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getServer() {
        return server;
    }

    public static final class Builder {
        private int appIcon;
        private int notificationIcon;
        private Class<?> launchActivity;
        private String configPath;
        private String server;

        public Builder setAppIcon(int icon) {
            appIcon = icon;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            notificationIcon = icon;
            return this;
        }

        public Builder setLaunchActivity(Class<?> activity) {
            launchActivity = activity;
            return this;
        }

        public Builder setConfigPath(String path) {
            configPath = path;
            return this;
        }

        public Builder setServer(String url) {
            server = url;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
