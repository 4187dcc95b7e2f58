/*
 * Lays out a flight profile view with an AirspaceProfileHeaderPanel on top and, below it, a card
 * area that switches between two scrolled tables, one for elapse times and one for actual times.
 * The tables start with no data; callers set their models through the getters, pick the visible
 * table with show, and connect header choices to show themselves.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AirspaceProfilePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Card names for show; the elapse card is added first, so CardLayout displays it until show
     * picks another.
     */
    public static final String CARD_ELAPSED = "Elapse"; //$NON-NLS-1$

    public static final String CARD_ACTUAL = "Actual"; //$NON-NLS-1$

    private final JTable profilesElapseTable;

    private final JTable profilesActualTable;

    private final AirspaceProfileHeaderPanel airspaceProfileHeaderPanel;

    private final JScrollPane profilesElapseScrollpane;

    private final JScrollPane profilesActualScrollpane;

    private final CardLayout cardLayout;

    private final JPanel cardPanel;

    public AirspaceProfilePanel() {
        super(new BorderLayout());
        profilesElapseTable = new JTable();
        profilesElapseTable.setName("FlightPointProfileElapseTable"); //$NON-NLS-1$
        profilesElapseScrollpane = new JScrollPane(profilesElapseTable);
        // An opaque viewport paints its own background in the area the table rows do not cover.
        profilesElapseScrollpane.getViewport().setOpaque(true);
        profilesElapseScrollpane.setAutoscrolls(true);

        profilesActualTable = new JTable();
        profilesActualTable.setName("FlightPointProfileActualTable"); //$NON-NLS-1$
        profilesActualScrollpane = new JScrollPane(profilesActualTable);
        profilesActualScrollpane.getViewport().setOpaque(true);
        profilesActualScrollpane.setAutoscrolls(true);

        airspaceProfileHeaderPanel = new AirspaceProfileHeaderPanel();
        add(airspaceProfileHeaderPanel, BorderLayout.NORTH);
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(profilesElapseScrollpane, CARD_ELAPSED);
        cardPanel.add(profilesActualScrollpane, CARD_ACTUAL);
        add(cardPanel, BorderLayout.CENTER);
    }

    public AirspaceProfileHeaderPanel getAirspaceProfileHeaderPanel() {
        return airspaceProfileHeaderPanel;
    }

    public JScrollPane getProfilesActualScrollpane() {
        return profilesActualScrollpane;
    }

    public JTable getProfilesActualTable() {
        return profilesActualTable;
    }

    public JScrollPane getProfilesElapseScrollpane() {
        return profilesElapseScrollpane;
    }

    public JTable getProfilesElapseTable() {
        return profilesElapseTable;
    }

    /**
     * A name other than CARD_ELAPSED or CARD_ACTUAL matches no card, and CardLayout then keeps the
     * current card shown.
     */
    public void show(String cardName) {
        cardLayout.show(cardPanel, cardName);
    }
}
