/*
 * Builds a titled panel that holds one editable, word-wrapping text area inside a scroll pane,
 * with the scroll pane filling the panel's center. The text area is created once and returned by
 * its getter, so callers read and set the route text on the text area itself rather than through
 * the panel.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.reroutepreparation;

import selveria.cfmu.chmi.view.StdTextArea;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RouteDescriptionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTextArea routeDescriptionTextArea;

    public RouteDescriptionPanel() {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Route Description Edit"));
        routeDescriptionTextArea = new StdTextArea(true);
        routeDescriptionTextArea.setLineWrap(true);
        routeDescriptionTextArea.setWrapStyleWord(true);
        JScrollPane routeDescriptionScrollPane = new JScrollPane(routeDescriptionTextArea);
        // Line wrap is on and horizontal scrolling is off, so long route text breaks at word
        // boundaries to fit the viewport width instead of scrolling sideways.
        routeDescriptionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        routeDescriptionTextArea.setEditable(true);
        add(routeDescriptionScrollPane, BorderLayout.CENTER);
    }

    /**
     * @return the routeDescriptionTextArea
     */
    public JTextArea getRouteDescriptionTextArea() {
        return routeDescriptionTextArea;
    }

}
