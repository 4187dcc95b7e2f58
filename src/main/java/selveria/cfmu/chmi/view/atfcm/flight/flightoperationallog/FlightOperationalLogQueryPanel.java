/*
 * Builds the input form for a flight operational log query and exposes its widgets through
 * getters, holding no query values or listeners of its own. The constructor creates each labelled
 * input, then places them in a two-row grid: the IOBD date and IOBT time with ARCID and ADEP on
 * the left, and the From and Until date and time pickers on the right. Callers read and fill the
 * widgets through the getters. The From and Until DateComboBox instances start empty until someone
 * calls their fillCombo.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The query panel class for editing the query values for a Flight Operational Log. Agnostic of any services.
 *
 */
public class FlightOperationalLogQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DateSpinner dateSelector;

    private final TimeComboBox iobtComboBox;

    private final JComboBox<String> arcidComboBox;

    private final JComboBox<String> adepComboBox;

    private final DateComboBox fromComboBox;

    private final DateComboBox untilComboBox;

    private final TimeComboBox atFromTimeComboBox;

    private final TimeComboBox atUntilTimeComboBox;

    /**
     * Constructor
     *
     * @param dateSpinnerModel
     *            the dateSpinnerModel
     */
    public FlightOperationalLogQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());

        // One definition-domain lookup object serves both text editors below, supplying the
        // allowed character sets by name.
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        // CheckStyle:MagicNumber OFF

        JLabel iobdLabel = new JLabel("IOBD");
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // Linking the label to the spinner's root component with setLabelFor lets the mnemonic
        // below move keyboard focus to that component, and the same pairing is used for each
        // labelled input.
        iobdLabel.setLabelFor(this.dateSelector.getRoot());
        iobdLabel.setDisplayedMnemonic('d');

        JLabel iobtLabel = new JLabel("IOBT");
        this.iobtComboBox = new TimeComboBox();
        this.iobtComboBox.setEditor(new TimeComboBoxEditor());
        this.iobtComboBox.setName("IobtBox");
        iobtLabel.setLabelFor(this.iobtComboBox);
        iobtLabel.setDisplayedMnemonic('t');

        JLabel arcidLabel = new JLabel("ARCID");
        this.arcidComboBox = new JComboBox<String>();
        // Only the width is fixed, at 90 pixels; the height is copied from the box's own default
        // preferred height, which is read before the custom editor is installed.
        this.arcidComboBox.setPreferredSize(new Dimension(90, (int)this.arcidComboBox.getPreferredSize().getHeight()));
        // The editor is given the alphabetic-and-dollar domain, while ADEP below gets the plain
        // alphabetic one; the two numeric arguments are passed as they stand.
        this.arcidComboBox
                .setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
        this.arcidComboBox.setName("ArcidBox");
        arcidLabel.setLabelFor(this.arcidComboBox);
        arcidLabel.setDisplayedMnemonic('i');

        JLabel adepLabel = new JLabel("ADEP");
        this.adepComboBox = new JComboBox<String>();
        // ADEP keeps the same pattern as ARCID but with a narrower 70-pixel width.
        this.adepComboBox.setPreferredSize(new Dimension(70, (int)this.adepComboBox.getPreferredSize().getHeight()));
        this.adepComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        adepLabel.setLabelFor(this.adepComboBox);
        adepLabel.setDisplayedMnemonic('p');

        JLabel fromLabel = new JLabel("From");
        JLabel atFromLabel = new JLabel("at");
        JLabel untilLabel = new JLabel("Until");
        JLabel atUntilLabel = new JLabel("at");

        this.fromComboBox = new DateComboBox();
        this.fromComboBox.setName("FromDateBox");
        this.untilComboBox = new DateComboBox();
        this.untilComboBox.setName("UntilDateBox");

        // Each time box gets its own TimeComboBoxEditor instance, because a Swing component can
        // have only one parent and a shared editor would be moved between boxes.
        this.atFromTimeComboBox = new TimeComboBox();
        this.atFromTimeComboBox.setEditor(new TimeComboBoxEditor());
        this.atFromTimeComboBox.setName("FromTimeBox");
        atFromLabel.setLabelFor(this.atFromTimeComboBox);
        this.atUntilTimeComboBox = new TimeComboBox();
        this.atUntilTimeComboBox.setEditor(new TimeComboBoxEditor());
        this.atUntilTimeComboBox.setName("UntilTimeBox");
        atUntilLabel.setLabelFor(this.atUntilTimeComboBox);

        // A single Insets object is reused by every constraint, so changing it here changes the
        // padding around all cells at once.
        Insets uiInsets = new Insets(3, 3, 3, 3);

        JPanel mainPanel = new JPanel(new GridBagLayout());

        // All weights are zero, so the grid never stretches its cells; extra space around the form
        // stays empty.
        mainPanel.add(iobdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        // The date spinner spans three columns (1 to 3), which lines it up above ARCID, the ADEP
        // label and the ADEP box in row 1. IOBT then starts at column 4.
        mainPanel.add(this.dateSelector.getRoot(), new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
        mainPanel.add(iobtLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.iobtComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));

        mainPanel.add(arcidLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.arcidComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(adepLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.adepComboBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));

        // The From and Until widgets take columns 6 to 9. Columns 4 and 5 of row 1 stay empty,
        // which keeps the date pickers aligned to the right of the IOBT box.
        mainPanel.add(fromLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        // The date boxes use horizontal fill, so they widen to the widest item in their column,
        // while the time boxes keep their preferred size.
        mainPanel.add(this.fromComboBox, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
        mainPanel.add(atFromLabel, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.atFromTimeComboBox, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));

        mainPanel.add(untilLabel, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.untilComboBox, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
        mainPanel.add(atUntilLabel, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.atUntilTimeComboBox, new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, uiInsets, 0, 0));

        // CheckStyle:MagicNumber ON

        this.add(mainPanel, BorderLayout.WEST);

    }

    public JComboBox<String> getAdepComboBox() {
        return this.adepComboBox;
    }

    public JComboBox<String> getArcidComboBox() {
        return this.arcidComboBox;
    }

    public TimeComboBox getAtFromTimeComboBox() {
        return this.atFromTimeComboBox;
    }

    public TimeComboBox getAtUntilTimeComboBox() {
        return this.atUntilTimeComboBox;
    }

    public DateSpinner getDateSelector() {
        return this.dateSelector;
    }

    public DateComboBox getFromComboBox() {
        return this.fromComboBox;
    }

    /**
     * @return the iobtComboBox
     */
    public TimeComboBox getIobtComboBox() {
        return this.iobtComboBox;
    }

    public DateComboBox getUntilComboBox() {
        return this.untilComboBox;
    }
}
