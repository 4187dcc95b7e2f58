/*
 * Lays out a one-column detail view of a flight from top to bottom: operator, time and status side
 * by side, airports, a read-only wrapping route text, and regulations. Each section is a final
 * field built at construction and handed out by a getter, so other code fills it in. Only the
 * route text is set and read through this class.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class FlightDetailsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final AoPanel aoPanel = new AoPanel();

    private final TimePanel timePanel = new TimePanel();

    private final StatusPanel statusPanel = new StatusPanel();

    private final AirportPanel airportPanel= new AirportPanel();

    /**
     * Built by a helper during field initialization, which runs after the JPanel superclass
     * constructor, so getBackground() in the helper reads the background the panel already has.
     */
    private final JTextArea routeTextArea = createRouteTextArea();

    private final RegulationPanel regulationPanel = new RegulationPanel();

    public FlightDetailsPanel()
    {
        super(new GridBagLayout());
        final Insets insets = new Insets(5, 5, 5, 5);
        // GridLayout() with no arguments makes one row with a column per child, so time and status
        // share the width equally.
        final JPanel timeAndStatusPanel = new JPanel(new GridLayout());
        timeAndStatusPanel.add(timePanel);
        timeAndStatusPanel.add(statusPanel);

        add(aoPanel, new GridBagConstraints(0, 0, 1, 1, 1., 0., GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(timeAndStatusPanel, new GridBagConstraints(0, 1, 1, 1, 1., 0., GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(airportPanel, new GridBagConstraints(0, 2, 1, 1, 1., 0., GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(routeTextArea, new GridBagConstraints(0, 3, 1, 1, 1., 0., GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Only this row has a vertical weight of 1 and fills BOTH, so it takes all extra height.
        // The rows above keep their preferred heights and stretch only sideways.
        add(regulationPanel, new GridBagConstraints(0, 4, 1, 1, 1., 1., GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 0, 0));
    }

    private JTextArea createRouteTextArea()
    {
        final JTextArea routePanel = new JTextArea();
        routePanel.setName("Route");
        routePanel.setBorder(new TitledBorder("Route"));
        routePanel.setEditable(false);
        // With the panel's background and no editing or focus, the text area reads as a wrapped
        // label rather than an input field.
        routePanel.setBackground(getBackground());
        routePanel.setLineWrap(true);
        routePanel.setWrapStyleWord(true);
        routePanel.setFocusable(false);
        return routePanel;
    }

    public AirportPanel getAirportPanel()
    {
        return airportPanel;
    }

    public AoPanel getAoPanel()
    {
        return aoPanel;
    }

    public RegulationPanel getRegulationPanel()
    {
        return regulationPanel;
    }

    public void setRouteText(String route) {
        routeTextArea.setText(route);
	}

    public String getRouteText() {
        return routeTextArea.getText();

	}

    public StatusPanel getStatusPanel()
    {
        return statusPanel;
    }

    public TimePanel getTimePanel()
    {
        return timePanel;
    }
}
