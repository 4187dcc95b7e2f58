/*
 * Swing layout for the departure list screen. A vertical split puts the departure table on top
 * and, below it, a horizontal split. The left side of that split holds the suspended-flight list:
 * an FLS icon label, a table and an up/down/INFO column. The right side is an empty panel. The
 * constructor only builds and arranges components and installs no table models or listeners; the
 * getters expose the tables, buttons and split panes for other code to fill and wire.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DepartureFlightListPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTable departureTable;
    private final JSplitPane horizontalSplitPane;
    private final JSplitPane verticalSplitPane;
    private final JPanel suspendedListPanel;
    private final JTable suspendedFlightsTable;
    private final JButton suspendedUpButton;
    private final JButton suspendedDownButton;
    private final JButton suspendedInfoButton;

    public DepartureFlightListPanel() {
        // A single-cell GridLayout lets the vertical split fill the whole panel.
        super(new GridLayout());

        suspendedListPanel = new JPanel(new BorderLayout());
        final Icon suspendedIcon = new TextIcon(suspendedListPanel, "FLS", SwingConstants.LEFT);
        final JLabel flsLabel = new JLabel();
        flsLabel.setIcon(suspendedIcon);

        suspendedFlightsTable = new JTable();
        final JScrollPane suspendedFlightsScrollPane = new JScrollPane(suspendedFlightsTable);
        // A zero preferred size stops the suspended table's rows from pushing the bottom pane
        // taller; the split pane sizes it instead.
        suspendedFlightsScrollPane.setPreferredSize(new Dimension(0, 0));

        departureTable = new JTable();
        final JScrollPane departureScrollPane = new JScrollPane(departureTable);

        // Three equal rows, so up, down and INFO share the column height evenly.
        final JPanel suspendedToolBarPanel = new JPanel(new GridLayout(3, 1));
        final Icon upIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/icon_up.gif");
        final Icon downIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/icon_down.gif");

        suspendedUpButton = new JButton(upIcon);
        suspendedDownButton = new JButton(downIcon);
        suspendedInfoButton = new JButton("INFO");
        suspendedInfoButton.setFont(new Font("Dialog", Font.PLAIN, 12));

        // With zero preferred sizes, the column's preferred width and height come from the INFO
        // button alone, since GridLayout takes the largest child.
        suspendedUpButton.setPreferredSize(new Dimension(0, 0));
        suspendedDownButton.setPreferredSize(new Dimension(0, 0));

        suspendedToolBarPanel.add(suspendedUpButton);
        suspendedToolBarPanel.add(suspendedDownButton);
        suspendedToolBarPanel.add(suspendedInfoButton);

        suspendedListPanel.add(flsLabel, BorderLayout.WEST);
        suspendedListPanel.add(suspendedFlightsScrollPane, BorderLayout.CENTER);
        suspendedListPanel.add(suspendedToolBarPanel, BorderLayout.EAST);

        verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        horizontalSplitPane.setBorder(BorderFactory.createEtchedBorder());
        horizontalSplitPane.setDividerSize(10);

        verticalSplitPane.setDividerSize(10);
        verticalSplitPane.setTopComponent(departureScrollPane);
        // Weight 1.0 gives all extra height to the departure table when the panel grows; the
        // divider starts 100 pixels from the top.
        verticalSplitPane.setResizeWeight(1.0D);
        verticalSplitPane.setDividerLocation(100);
        verticalSplitPane.setBottomComponent(horizontalSplitPane);

        horizontalSplitPane.setLeftComponent(suspendedListPanel);
        // Weight 0.5 splits extra width evenly between the suspended list and the right-hand
        // panel.
        horizontalSplitPane.setResizeWeight(0.5D);
        // Placeholder right side, replaceable through getHorizontalSplitPane.
        horizontalSplitPane.setRightComponent(new JPanel());

        this.add(verticalSplitPane);
    }

    public JTable getDepartureTable() {
        return departureTable;
    }

    public JButton getSuspendedDownButton() {
        return suspendedDownButton;
    }

    public JTable getSuspendedFlightsTable() {
        return suspendedFlightsTable;
    }

    public JButton getSuspendedInfoButton() {
        return suspendedInfoButton;
    }

    public JButton getSuspendedUpButton() {
        return suspendedUpButton;
    }

    public JPanel getSuspendedListPanel() {
        return suspendedListPanel;
    }

    public JSplitPane getVerticalSplitPane() {
        return verticalSplitPane;
    }

    public JSplitPane getHorizontalSplitPane() {
        return horizontalSplitPane;
    }

}
