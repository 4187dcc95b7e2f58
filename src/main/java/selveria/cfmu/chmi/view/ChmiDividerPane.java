package selveria.cfmu.chmi.view;

/**
 * A pane split in two parts (query and reply) by a divider that can collapse one of them.
 */
public interface ChmiDividerPane {

    /** HORIZONTAL: a horizontal divider, the first part above the second; VERTICAL: side by side. */
    enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** TOP and QUERY name the first part, BOTTOM and REPLY the second. */
    enum Side {
        TOP, BOTTOM, QUERY, REPLY
    }

    enum State {
        EXPANDED, COLLAPSED
    }

    /** The part that gets the extra space when the pane grows. */
    void setResizeWeightSide(Side side);

    /** The part a double click on the divider collapses. */
    void setDefaultCloseSide(Side side);

    State getState();

    /** Collapses the first (query) part. */
    void hideQueryComponent();
}
