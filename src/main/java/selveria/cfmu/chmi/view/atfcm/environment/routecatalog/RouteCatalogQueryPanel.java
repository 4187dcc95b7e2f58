/*
 * Lays out a query form as two stacked rows. The top row is titled "Aerodrome" and holds editable
 * departure and destination combo boxes side by side. The row below holds the IOBD date selector,
 * the IOBT time combo box and an elapsed-time field. The date selector is built on the
 * DateSpinnerModel given to the constructor, which supplies its date range. The panel holds no
 * query logic; the getters hand out the live widgets so other code can fill the lists and read
 * what was entered.
 */
package selveria.cfmu.chmi.view.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Route catalog query panel<br>
 * 
 */
public class RouteCatalogQueryPanel extends JPanel {
    /** */
    private static final long serialVersionUID = 1L;

    /** Departure combo box */
    private final JComboBox<String> departureComboBox;

    /** Destination combo box */
    private final JComboBox<String> destinationComboBox;

    /** Elapsed time */
    private final StdTextField elapsedTimeTextField;

    /** IOBT combo box */
    private final TimeComboBox iobtComboBox;

    /** IOBD date selector */
    private final DateSpinner iobdDateSelector;

    /**
     * Constructor for RouteCatalogQueryPanel.
     * 
     * @param dateSpinnerModel
     *            to get the date range
     */
    public RouteCatalogQueryPanel(final DateSpinnerModel dateSpinnerModel) {
        // A left-aligned FlowLayout keeps the whole form at its preferred size in the top-left
        // corner instead of stretching it when the panel grows.
        super(new FlowLayout(FlowLayout.LEFT));

        final JLabel departureLabel = new JLabel("Departure");
        departureComboBox = new JComboBox<String>();
        departureComboBox.setName("DepartureAerodromeBox");
        departureComboBox.setEditable(true);
        // Because the combo box is editable, the label points at its editor component, so pressing
        // the mnemonic puts keyboard focus straight into the text entry field.
        departureLabel.setLabelFor(departureComboBox.getEditor().getEditorComponent());
        departureLabel.setDisplayedMnemonic('P');
        final JPanel departurePanel = new JPanel();
        departurePanel.add(departureLabel);
        departurePanel.add(departureComboBox);

        final JLabel destinationLabel = new JLabel("Destination");
        destinationComboBox = new JComboBox<String>();
        destinationComboBox.setName("DestinationAerodromeBox");
        destinationComboBox.setEditable(true);
        destinationLabel.setLabelFor(destinationComboBox.getEditor().getEditorComponent());
        destinationLabel.setDisplayedMnemonic('S');
        final JPanel destinationPanel = new JPanel();
        destinationPanel.add(destinationLabel);
        destinationPanel.add(destinationComboBox);

        // A GridLayout with no arguments uses one row and one column per added component, so the
        // departure and destination panels split the row width equally.
        final JPanel topPanel = new JPanel(new GridLayout());
        topPanel.setBorder(new TitledBorder("Aerodrome"));
        topPanel.add(departurePanel);
        topPanel.add(destinationPanel);

        final JLabel iobdLabel = new JLabel("IOBD");
        iobdDateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // The selector is labelled and laid out through its getRoot() component, not through the
        // selector reference itself.
        iobdLabel.setLabelFor(iobdDateSelector.getRoot());
        iobdLabel.setDisplayedMnemonic('D');

        final JLabel iobtLabel = new JLabel("IOBT");
        iobtComboBox = new TimeComboBox();
        iobtComboBox.setName("IobtBox");
        // Keeps the combo box's default preferred height but fixes its width at 70 pixels.
        iobtComboBox.setPreferredSize(new Dimension(70, (int) iobtComboBox.getPreferredSize().getHeight()));
        // The editor must be replaced before the next line fetches the editor component; in the
        // opposite order the label would target the discarded default editor.
        iobtComboBox.setEditor(new TimeComboBoxEditor());
        iobtLabel.setLabelFor(iobtComboBox.getEditor().getEditorComponent());
        iobtLabel.setDisplayedMnemonic('T');

        final JLabel elapsedTimeLabel = new JLabel("(Est. Elapse)");
        elapsedTimeTextField = new StdTextField(4, 0);
        elapsedTimeTextField.setColumns(4);
        elapsedTimeTextField.setName("EstimatedElapseBox");
        // Unlike the other labels, this one gets no displayed mnemonic.
        elapsedTimeLabel.setLabelFor(elapsedTimeTextField);
        final JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottomPanel.add(iobdLabel);
        bottomPanel.add(iobdDateSelector.getRoot());
        bottomPanel.add(iobtLabel);
        bottomPanel.add(iobtComboBox);
        bottomPanel.add(elapsedTimeLabel);
        bottomPanel.add(elapsedTimeTextField);

        // Both rows fill horizontally in column 0, so the narrower row stretches to the wider
        // one's width and the Aerodrome border lines up with the row below.
        final JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(mainPanel);
    }

    /**
     * @return the departureComboBox
     */
    public JComboBox<String> getDepartureComboBox() {
        // The getters hand out the widgets themselves; nothing in this panel fills the combo
        // lists, so the caller must add their items.
        return departureComboBox;
    }

    /**
     * @return the destinationComboBox
     */
    public JComboBox<String> getDestinationComboBox() {
        return destinationComboBox;
    }

    /**
     * Returns the elapse time text field
     * 
     * @return <tt>StdTextField</tt> the elapse time
     */
    public StdTextField getElapsedTimeTextField() {
        return elapsedTimeTextField;
    }

    /**
     * @return the iobdDateSelector
     */
    public DateSpinner getIobdDateSelector() {
        return iobdDateSelector;
    }

    /**
     * @return the iobtComboBox
     */
    public TimeComboBox getIobtComboBox() {
        return iobtComboBox;
    }
}
