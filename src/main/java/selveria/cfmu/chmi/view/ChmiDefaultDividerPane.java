/*
 * Wraps a JSplitPane with one-touch buttons in a BorderLayout component. The split orientation
 * comes from the interface's Orientation, where HORIZONTAL means a horizontal divider. The four
 * Side values reduce to "first part" or "second part" through isFirst. That mapping drives both
 * the resize weight and which part a double click on the divider collapses. getState infers
 * collapse from the laid-out sizes of the two parts, and the double-click toggle uses it to choose
 * between collapsing and restoring.
 */
package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * {@link ChmiDividerPane} made of a split pane with one-touch expand buttons.
 */
public class ChmiDefaultDividerPane extends JComponent implements ChmiDividerPane {
    private static final long serialVersionUID = 1L;

    private final JSplitPane splitPane;
    private Side defaultCloseSide = Side.QUERY;

    public ChmiDefaultDividerPane(Orientation orientation, Component first, Component second) {
        setLayout(new BorderLayout());
        // A horizontal divider stacks the parts, so HORIZONTAL maps to VERTICAL_SPLIT; true asks
        // for continuous layout while dragging.
        splitPane = new JSplitPane(orientation == Orientation.HORIZONTAL ? JSplitPane.VERTICAL_SPLIT
                : JSplitPane.HORIZONTAL_SPLIT, true, first, second);
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder(null);
        // Weight 0 sends all extra space to the second part until setResizeWeightSide says
        // otherwise.
        splitPane.setResizeWeight(0);
        // The divider component is only reachable through BasicSplitPaneUI, so under any other UI
        // the double-click toggle is not installed.
        if (splitPane.getUI() instanceof BasicSplitPaneUI) {
            ((BasicSplitPaneUI) splitPane.getUI()).getDivider().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        if (getState() == State.EXPANDED) {
                            // Expanded: collapse the part named by defaultCloseSide, which by
                            // default (QUERY) is the first one.
                            collapse(isFirst(defaultCloseSide));
                        } else {
                            // Collapsed: give both parts their preferred sizes back instead of
                            // re-collapsing.
                            splitPane.resetToPreferredSizes();
                        }
                    }
                }
            });
        }
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * BOTTOM, REPLY and a null side all count as the second part.
     */
    private static boolean isFirst(Side side) {
        return side == Side.TOP || side == Side.QUERY;
    }

    private void collapse(boolean first) {
        // As a proportion, 0.0 moves the divider to the start and hides the first part; 1.0 hides
        // the second.
        splitPane.setDividerLocation(first ? 0.0 : 1.0);
    }

    @Override
    public void setResizeWeightSide(Side side) {
        // Weight 1.0 gives all extra space to the first part, 0.0 all of it to the second.
        splitPane.setResizeWeight(isFirst(side) ? 1.0 : 0.0);
    }

    @Override
    public void setDefaultCloseSide(Side side) {
        this.defaultCloseSide = side;
    }

    /** COLLAPSED when the divider hides one part (a pane not laid out yet counts as EXPANDED). */
    @Override
    public State getState() {
        boolean vertical = splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT;
        // A zero size along the split axis means no layout has happened yet, so nothing can be
        // judged hidden.
        if ((vertical ? splitPane.getHeight() : splitPane.getWidth()) == 0) {
            return State.EXPANDED;
        }
        for (Component part : new Component[] {splitPane.getLeftComponent(), splitPane.getRightComponent()}) {
            // A missing part, or one with no extent along the split axis, is what a divider pushed
            // to an end leaves behind.
            if (part == null || (vertical ? part.getHeight() : part.getWidth()) <= 0) {
                return State.COLLAPSED;
            }
        }
        return State.EXPANDED;
    }

    @Override
    public void hideQueryComponent() {
        collapse(true);
    }
}
