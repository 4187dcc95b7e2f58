package selveria.cfmu.chmi.task.atfcm;

/**
 * One window in the polling list: its stub, its kind, whether polling is on for it and how many
 * polls it got since it was (re)activated. The list holding these is guarded by its own monitor.
 */
public class PollableEntity {

    /** Which stub interface {@link #getController()} returns. */
    public enum PollableEntityType {
        AtfcmQueryControllerStub, PlottedFlightListControllerStub
    }

    /** Tells whether the window may be polled now (e.g. its workspace tab is shown). */
    public interface VisibleSupplier {
        boolean isVisible();
    }

    private final Object controller;
    private final PollableEntityType type;
    private final VisibleSupplier visibleSupplier;
    private boolean activated;
    private int refreshCounter;

    public PollableEntity(final Object controller, final PollableEntityType type, final VisibleSupplier visibleSupplier) {
        this.controller = controller;
        this.type = type;
        this.visibleSupplier = visibleSupplier;
    }

    /** The window's stub: an AtfcmQueryControllerStub or a PlottedFlightListControllerStub, see {@link #getType()}. */
    public Object getController() {
        return controller;
    }

    public PollableEntityType getType() {
        return type;
    }

    public boolean isVisible() {
        return visibleSupplier.isVisible();
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(final boolean activated) {
        this.activated = activated;
    }

    public int getRefreshCounter() {
        return refreshCounter;
    }

    /** Counts one poll; returns the new count. */
    public int incrementRefreshCounter() {
        return ++refreshCounter;
    }

    public void resetRefreshCounter() {
        refreshCounter = 0;
    }
}
