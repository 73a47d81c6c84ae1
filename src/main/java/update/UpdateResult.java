package update;

/**
 * The outcome of an update check: whether a newer version is offered.
 */
public final class UpdateResult {
    private final boolean available;

    public UpdateResult(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
