/*
 * Builds the query form for the FCM message by adding two inputs to the shared query panel. An RVR
 * text field goes in grid row 7 of the inherited layout, and a scrollable regulation list table
 * goes in row 8. The constructor only creates and places these widgets. Callers fill and read them
 * through the three getters.
 */
package selveria.cfmu.chmi.view.atfcm.message.fcm;

import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Flight Confirmation message (FCM) query panel. 
 */
public class FlightConfirmationQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final StdTextField rvrTextField;
    private final JTable regulationListTable;
    private final JScrollPane regulationListScrollPane;

    public FlightConfirmationQueryPanel() {
        // Sets the inherited title label so that the shared form shows which message type it
        // stands for.
        getTitleValueLabel().setText("FCM");
        // RVR label
        JLabel rvrLabel = new JLabel("RVR -");
        // The mnemonic works together with setLabelFor below: pressing the label's mnemonic key
        // moves focus to the RVR field.
        rvrLabel.setDisplayedMnemonic('R');
        rvrTextField = new StdTextField(3, 0);
        rvrTextField.setName("RvrTextField");
        rvrLabel.setLabelFor(rvrTextField);
        // Regulation list
        JLabel regulationLabel = new JLabel("REGULATION -");
        regulationListTable = new JTable();
        regulationListTable.setName("RegulationListTable");
        regulationListScrollPane = new JScrollPane(regulationListTable);
        // The table never gets a horizontal scroll bar. A vertical one appears only when there are
        // more rows than fit.
        regulationListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        regulationListScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Add all components
        Insets insets = new Insets(5, 5, 0, 5);
        add(rvrLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            insets, 0, 0));
        add(rvrTextField, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // NORTHEAST keeps the caption level with the top of the tall table instead of centred on
        // its height.
        add(regulationLabel, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, insets, 0, 0));
        // Spans columns 1 and 2. With weighty 2 and fill BOTH, the list takes extra height and
        // width while the zero-weight labels stay at their preferred size.
        add(regulationListScrollPane, new GridBagConstraints(1, 8, 2, 1, 1, 2, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, insets, 0, 0));
        
    }
    
    public StdTextField getRvrTextField() {
        return rvrTextField;
    }

    public JTable getRegulationListTable() {
        return regulationListTable;
    }

    public JScrollPane getRegulationListScrollPane() {
        return regulationListScrollPane;
    }
}
