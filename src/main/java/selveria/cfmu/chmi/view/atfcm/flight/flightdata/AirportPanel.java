/*
 * Builds a grid of flight data at an airport: status, aircraft, departure times and tolerance
 * windows. Each item is a caption label followed by a bold value label. Every value label starts
 * empty, and callers fill them through the getters. Captions that callers may need to change are
 * also kept in fields and have getters. The border title comes from updateAirportType, which the
 * constructor calls first with the empty starting type, so the title reads "Airport" until a
 * caller passes a type. The grid is placed at the top of a BorderLayout, so extra height stays
 * blank below it.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AirportPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel;
    private final JLabel statusValueLabel;

    private final JLabel turnaroundTimeLabel;
    private final JLabel turnaroundTimeValueLabel;

    private final JLabel earliestTimeLabel;
    private final JLabel earliestTimeValueLabel;

    private final JLabel consolidatedTimeLabel;
    private final JLabel consolidatedTimeValueLabel;

    private final JLabel atcTimeLabel;
    private final JLabel atcTimeValueLabel;

    private final JLabel twValueLabel;
    private final JLabel twLabel;
    private final JLabel sidValueLabel;

    private final JLabel aircraftTypeValueLabel;
    private final JLabel registrationMarkValueLabel;

    private final JLabel departureStatusLabel;
    private final JLabel departureStatusValueLabel;

    private final JLabel tobtLabel;
    private final JLabel tobtValueLabel;

    private final JLabel tsatLabel;
    private final JLabel tsatValueLabel;

    private final JLabel cancelDpiReasonLabel;
    private final JLabel cancelDpiReasonValueLabel;

    /**
     * This must stay non-null, because updateAirportType calls equals on the value it is given.
     */
    private String airportType = "";

    /**
     * The constructor, which starts with an empty airport type.
     */

    public AirportPanel() {
        super(new BorderLayout());
        // When the constructor body runs, the field initializer has already set airportType to "",
        // so the first border title is "Airport ". The call touches only the border, so running it
        // before the labels exist is harmless.
        updateAirportType(airportType);

        statusLabel = new JLabel("Status");
        statusValueLabel = new JLabel();
        // Each value label gets a component name. This class never reads the names.
        statusValueLabel.setName("StatusValue");
        // getFont() here is the panel's own font, so every value label gets a bold copy of it.
        // deriveFont returns a new Font, so a later font change on the panel does not reach the
        // labels.
        statusValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        turnaroundTimeLabel = new JLabel("Turnaround TTOT");
        turnaroundTimeLabel.setName("TurnaroundTimeLabel");
        turnaroundTimeValueLabel = new JLabel();
        turnaroundTimeValueLabel.setName("TurnaroundTimeValue");
        turnaroundTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        earliestTimeLabel = new JLabel("Earliest TTOT");
        earliestTimeLabel.setName("EarliestTimeLabel");
        earliestTimeValueLabel = new JLabel();
        earliestTimeValueLabel.setName("EarliestTimeValue");
        earliestTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        consolidatedTimeLabel = new JLabel("Consolidated TTOT");
        consolidatedTimeLabel.setName("ConsolidatedTimeLabel");
        consolidatedTimeValueLabel = new JLabel();
        consolidatedTimeValueLabel.setName("ConsolidatedTimeValue");
        consolidatedTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        atcTimeLabel = new JLabel("ATC TTOT");
        atcTimeLabel.setName("ATCTimeLabel");
        atcTimeValueLabel = new JLabel();
        atcTimeValueLabel.setName("ATCTimeValue");
        atcTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        twLabel = new JLabel("TW");
        // The tooltip appears when the pointer hovers over the "TW" caption and spells out what
        // the abbreviation covers.
        twLabel.setToolTipText(
                "Slot Tolerance Window for Regulated flights or Departure Tolerance WIndow for Non-Regulated Flights");
        twValueLabel = new JLabel();
        twValueLabel.setName("TWValue");
        twValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // The SID, Aircraft Type and Registration Mark captions are local variables with no
        // getter. Unlike the other captions, their text cannot be changed from outside the panel.
        JLabel sidLabel = new JLabel("SID");
        sidValueLabel = new JLabel();
        sidValueLabel.setName("SIDValue");
        sidValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel aircraftTypeLabel = new JLabel("Aircraft Type");
        aircraftTypeValueLabel = new JLabel();
        aircraftTypeValueLabel.setName("AircraftTypeValue");
        aircraftTypeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JLabel registrationMarkLabel = new JLabel("Registration Mark");
        registrationMarkValueLabel = new JLabel();
        registrationMarkValueLabel.setName("RegistrationMarkValue");
        registrationMarkValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        departureStatusLabel = new JLabel("Departure Status");
        departureStatusLabel.setName("DepartureStatusLabel");
        departureStatusValueLabel = new JLabel();
        departureStatusValueLabel.setName("DepartureStatusValueLabel");
        departureStatusValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        tobtLabel = new JLabel("TOBT");
        tobtLabel.setName("TOBTLabel");
        tobtValueLabel = new JLabel();
        tobtValueLabel.setName("TOBTValueLabel");
        tobtValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        tsatLabel = new JLabel("TSAT");
        tsatLabel.setName("TSATLabel");
        tsatValueLabel = new JLabel();
        tsatValueLabel.setName("TSATValueLabel");
        tsatValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        cancelDpiReasonLabel = new JLabel("C-DPI Reason");
        cancelDpiReasonLabel.setName("CancelDPIReasonLabel");
        cancelDpiReasonValueLabel = new JLabel();
        cancelDpiReasonValueLabel.setName("CancelDPIReasonValueLabel");
        cancelDpiReasonValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // Every cell uses these insets (top 2, left 5, bottom 2, right 5). That gives 10 pixels
        // between neighbouring cells across and 4 pixels between rows.
        Insets insets = new Insets(2, 5, 2, 5);

        // layout the airport panel
        JPanel subPanel = new JPanel(new GridBagLayout());
        // first row
        subPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(statusValueLabel,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(aircraftTypeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(aircraftTypeValueLabel,
                new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(registrationMarkLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(registrationMarkValueLabel,
                new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(sidLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(sidValueLabel,
                new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        // second row
        subPanel.add(tobtLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        // TOBT is the one value cell with weightx 0.5 and no fill. GridBagLayout gives a column
        // the largest weight among its cells, so column 1 still has weight max(1.0, 0.5, 1.0, 1.0)
        // = 1.0 and widens like the others. The TOBT label stays at its preferred width, aligned
        // left within its cell.
        subPanel.add(tobtValueLabel, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(tsatLabel,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        subPanel.add(tsatValueLabel,
                new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(twLabel,
                new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        subPanel.add(twValueLabel,
                new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(departureStatusLabel, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(departureStatusValueLabel,
                new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));

        // third row
        subPanel.add(turnaroundTimeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(turnaroundTimeValueLabel,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(earliestTimeLabel,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        subPanel.add(earliestTimeValueLabel,
                new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));
        subPanel.add(consolidatedTimeLabel,
                new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        subPanel.add(consolidatedTimeValueLabel, new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(atcTimeLabel,
                new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets,
                        0, 0));
        subPanel.add(atcTimeValueLabel, new GridBagConstraints(7, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // fourth row
        subPanel.add(cancelDpiReasonLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(cancelDpiReasonValueLabel,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        insets, 0, 0));

        // NORTH gives the grid its preferred height only, so any extra height in the panel stays
        // empty below it.
        add(subPanel, BorderLayout.NORTH);

    }

    /**
     * @return the aircraftTypeValueLabel
     */
    public JLabel getAircraftTypeValueLabel() {
        return aircraftTypeValueLabel;
    }

    /**
     * @return the twValueLabel
     */
    public JLabel getTwValueLabel() {
        return twValueLabel;
    }

    /**
     * @return the twLabel
     */
    public JLabel getTwLabel() {
        return twLabel;
    }

    /**
     * @return the registrationMarkValueLabel
     */
    public JLabel getRegistrationMarkValueLabel() {
        return registrationMarkValueLabel;
    }

    /**
     * @return the sidValueLabel
     */
    public JLabel getSidValueLabel() {
        return sidValueLabel;
    }

    /**
     * @return the statusValueLabel
     */
    public JLabel getStatusValueLabel() {
        return statusValueLabel;
    }

    /**
     * @return the statusLabel
     */
    public JLabel getStatusLabel() {
        return statusLabel;
    }

    /**
     * @return the turnaroundTimeLabel
     */
    public JLabel getTurnaroundTimeLabel() {
        return turnaroundTimeLabel;
    }

    /**
     * @return the turnaroundTimeValueLabel
     */
    public JLabel getTurnaroundTimeValueLabel() {
        return turnaroundTimeValueLabel;
    }

    /**
     * @return the consolidatedTimeLabel
     */
    public JLabel getConsolidatedTimeLabel() {
        return consolidatedTimeLabel;
    }

    /**
     * @return the consolidatedTimeValueLabel
     */
    public JLabel getConsolidatedTimeValueLabel() {
        return consolidatedTimeValueLabel;
    }

    /**
     * @return the atcTimeLabel
     */
    public JLabel getAtcTimeLabel() {
        return atcTimeLabel;
    }

    /**
     * @return the atcTimeValueLabel
     */
    public JLabel getAtcTimeValueLabel() {
        return atcTimeValueLabel;
    }

    /**
     * @return the earliestTimeLabel
     */
    public JLabel getEarliestTimeLabel() {
        return earliestTimeLabel;
    }

    /**
     * @return the earliestTimeValueLabel
     */
    public JLabel getEarliestTimeValueLabel() {
        return earliestTimeValueLabel;
    }

    /**
     * @return the departureStatusLabel
     */
    public JLabel getDepartureStatusLabel() {
        return departureStatusLabel;
    }

    /**
     * @return the departureStatusValueLabel
     */
    public JLabel getDepartureStatusValueLabel() {
        return departureStatusValueLabel;
    }

    /**
     * @return the tobtLabel
     */
    public JLabel getTobtLabel() {
        return tobtLabel;
    }

    /**
     * @return the tobtValueLabel
     */
    public JLabel getTobtValueLabel() {
        return tobtValueLabel;
    }

    /**
     * @return the tsatLabel
     */
    public JLabel getTsatLabel() {
        return tsatLabel;
    }

    /**
     * @return the tsatValueLabel
     */
    public JLabel getTsatValueLabel() {
        return tsatValueLabel;
    }

    /**
     * @return the cancelDpiReasonLabel
     */
    public JLabel getCancelDpiReasonLabel() {
        return cancelDpiReasonLabel;
    }

    /**
     * @return the cancelDpiReasonValueLabel
     */
    public JLabel getCancelDpiReasonValueLabel() {
        return cancelDpiReasonValueLabel;
    }

    /**
     * Returns the last value passed to updateAirportType, or "" before any call from outside the
     * constructor.
     */
    public String getAirportType() {
        return airportType;
    }

    /**
     * updates the type of airport: the airport type is used to build the title of the panel. If empty string is passed,
     * we remove this or else we add what is given.
     * 
     * @param airportType the airport type shown in the title
     */
    public void updateAirportType(String airportType) {
        // The field is stored before the border is rebuilt, so getAirportType always matches the
        // title on display.
        this.airportType = airportType;
        // Each call replaces the border with a new TitledBorder. For example, "" gives "Airport "
        // (with a trailing space) and "ABC" gives "Airport (ABC)". A null argument throws
        // NullPointerException at the equals call.
        this.setBorder(new TitledBorder("Airport " + (airportType.equals("") ? "" : "(" + airportType + ")")));
    }

}
