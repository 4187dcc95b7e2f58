package selveria.cfmu.chmi.view.atfcm.chart.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Model which holds a pool of Integer-coded links representing layers or curves
 */
public class PoolModel {

    private EventListenerList listenerList = new EventListenerList();

    /**
     * Indexed by slot. Each entry is the link number held by that slot, or null when the slot is
     * free.
     */
    private Integer[] links;

    /**
     * Creates a pool model with the given size. The pool slots are <b>all</b> free to be used
     *
     * @param size The pool size
     */
    public PoolModel(int size) {
        this(size, 0);
    }

    /**
     * Creates a pool model with the given size. A number of {@code picked} slots are to be used
     *
     * @param size The pool size
     */
    public PoolModel(int size, int picked) {
        if (picked > size) {
            throw new IllegalArgumentException("Cannot pick more links than size");
        }
        links = new Integer[size];
        // The first picked slots hold their own index as link: size 4, picked 2 gives {0, 1, null,
        // null}.
        for (int i = 0; i < picked; i++) {
            links[i] = i;
        }
    }

    /**
     * Creates a pool model with the given links
     *
     * @param links Links that are to be fixed
     */
    public PoolModel(Integer[] links) {
        // Cloned so later changes to the caller's array do not affect the pool.
        this.links = links.clone();
    }

    /**
     * Returns the link number picked for the given {@code slot}
     *
     * @param slot Slot period index
     * @return The picked link, or {@code null} if no link was picked
     */
    public Integer getLink(int slot) {
        // Only the upper bound is checked. A negative slot throws ArrayIndexOutOfBoundsException.
        if (slot >= links.length) {
            return null;
        }
        return links[slot];
    }

    /**
     * Retrieves the current links
     *
     * @return The current links
     */
    public Integer[] getLinks() {
        // Returns a copy, so callers cannot change slot assignments without going through pick or
        // release.
        return links.clone();
    }

    /**
     * Determines whether a given link is picked or not
     *
     * @return {@code true} if the given link is picked
     */
    public boolean containsLink(Integer link) {
        for (Integer lnk : links) {
            // Called as link.equals(lnk) so free (null) slots are compared safely.
            if (link.equals(lnk)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the first available link in the specified slot.
     * This will fire a {@link ChangeEvent} only when a link number is available
     *
     * @return The link number, or {@code null} if no link number was available in this pool
     * @throws IllegalArgumentException If the {@code slot} number is greater than the geometry size, or if a link
     *                                  number was already held for this slot
     * @see #releaseLink(int)
     */
    public Integer pickLink(int slot) {
        if (slot >= links.length) {
            throw new IllegalArgumentException("Cannot pick link for slot " + slot + ", since only " + links.length
                    + " slots are allowed");
        }
        if (links[slot] != null) {
            throw new IllegalArgumentException("Cannot pick link for slot " + slot + ", since " + links[slot]
                    + " was already assigned for this slot");
        }
        // Gives the lowest link number not held by any slot. Candidates run from 0 to size - 1.
        // When every link was assigned by this class, at least one number is always free here,
        // because the target slot is itself empty. Null can only come from links passed in through
        // the array constructor.
        for (int i = 0; i < links.length; i++) {
            if (!containsLink(i)) {
                links[slot] = i;
                // Fires only when a link was actually assigned.
                firePoolChanged(new ChangeEvent(this));
                return i;
            }
        }
        return null;
    }

    /**
     * Releases the link for the specified slot
     *
     * @throws IllegalArgumentException If the {@code slot} number is greater than the geometry size, or if no link
     *                                  number was held for this slot
     * @see #pickLink(int)
     */
    public void releaseLink(int slot) {
        if (slot >= links.length) {
            throw new IllegalArgumentException("Cannot release link for slot " + slot + ", since only " + links.length
                    + " slots are allowed");
        }
        if (links[slot] == null) {
            throw new IllegalArgumentException("Cannot release link for slot " + slot
                    + ", since no link was assigned for this slot");
        }
        links[slot] = null;
        firePoolChanged(new ChangeEvent(this));
    }

    /**
     * Clears all links associations with slots. Fires a pool changed event
     */
    public void clear() {
        // Replaces the array instead of nulling entries. The size is kept and every slot becomes
        // free.
        links = new Integer[links.length];
        firePoolChanged(new ChangeEvent(this));
    }

    /**
     * Registers a pool change listeners
     *
     * @param listener New listener to add
     */
    public void addPoolChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }

    /**
     * Unregisters a pool change listeners
     *
     * @param listener Listener to remove
     */
    public void removePoolChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    /**
     * Fires the pool change event to all registered listeners
     *
     * @param event Event to fire
     */
    protected void firePoolChanged(ChangeEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores (class, listener) pairs, hence the step of 2.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener)listeners[i + 1]).stateChanged(event);
            }
        }
    }

}
