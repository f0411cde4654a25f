package logging;

/**
 * AppLog's configuration, made by MyApp through the Builder: the tag, the highest
 * android.util.Log priority written, and whether logging is on.
 */
public final class PlaybackPanel {
    public final String tag;
    public final int logLevel;
    public final boolean enabled;

    private PlaybackPanel(Builder builder) {
        this.tag = builder.tag;
        this.logLevel = builder.logLevel;
        this.enabled = builder.enabled;
    }

    public static final class Builder {
        private String tag = "AppLog";
        private int logLevel = Integer.MAX_VALUE;
        private boolean enabled;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder enableLog() {
            this.enabled = true;
            return this;
        }

        public PlaybackPanel build() {
            return new PlaybackPanel(this);
        }
    }
}
