/*
 * Shows a modal confirmation dialog with read-only AUA-or-cluster and period fields, an activation
 * table and a warning that depends on the destination, and records whether the user pressed Apply.
 * The caller fills the fields and the table through the getters and then shows the dialog. Because
 * the dialog is modal, setVisible(true) returns only after one of the buttons hides it. The caller
 * then reads wasApplySelected() to decide whether to go ahead.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog that popups after a click on the "Apply" button. Displays information and allows the user to click "Apply" on
 * the confirmation dialog.
 */
public class ApplyChoicesDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JTextField auaOrClusterTextField;
    private final JTextField periodFromTextField;
    private final JTextField periodUntilTextField;

    private final JTable activationTable;
    /**
     * Only the Apply button sets this to true. Cancel and the window's close button leave it
     * false, and nothing here sets it back to false, so an instance that is shown again keeps
     * reporting Apply once it has been pressed.
     */
    private boolean wasApplySelected = false;

    /**
     * Constructor to build the dialog.
     * 
     * @param owner
     *            The parent/owner Frame.
     * @param destination
     *            {@link AtfcmServerDestination}
     */
    public ApplyChoicesDialog(Frame owner, AtfcmServerDestination destination) {
        // The third argument makes the dialog modal, which is what lets a caller read the result
        // as soon as setVisible(true) returns.
        super(owner, "Apply ATC Configuration Choice", true);
        // Opticon icon
        JOptionPane.getRootFrame().setIconImage(
            ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/selveria_16.gif").getImage());

        // Global Content pane
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        // Main panel
        JPanel mainPanel = new JPanel(new GridBagLayout());

        JPanel warningPanel = new JPanel(new BorderLayout());
        // Warning text
        java.lang.StringBuffer st = new java.lang.StringBuffer();
        // Only PREDICT and TACT produce a warning text; any other destination, or null, leaves the
        // text area empty. The enum constants are compared by identity.
        if (destination == AtfcmServerDestination.PREDICT) {
            st.append("Apply to PREDICT system for Pre-Tactical activities.\n");
            st.append("By clicking on the \"Apply\" button, this optimized ATC\n");
            st.append("Configuration list will become the ATC Activation table for\n");
            st.append("the selected AUA or Cluster and period used for Pre-\n");
            st.append("Tactical activities on the associated PREDICT system.");
        } else if (destination == AtfcmServerDestination.TACT) {
            st.append("Apply to Ops (ETFMS) system for Tactical activities.\n");
            st.append("By clicking on the \"Apply\" button, this optimized ATC\n");
            st.append("Configuration list will become the ATC Activation table for\n");
            st.append("the selected AUA or Cluster and period used for\n");
            st.append("Tactical activities on the associated Ops (ETFMS) system.");
        }
        String warningText = st.toString();
        JTextArea warningTextArea = new JTextArea(warningText);
        warningTextArea.setEditable(false);
        JScrollPane warningScrollPane = new JScrollPane(warningTextArea);

        warningPanel.add(warningScrollPane);

        // Buttons panel
        FlowLayout buttonsFlowLayout = new FlowLayout();
        buttonsFlowLayout.setAlignment(FlowLayout.RIGHT);
        JPanel buttonsPanel = new JPanel(buttonsFlowLayout);
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The flag is set before hiding the dialog, so code waiting on the modal dialog
                // already sees true when setVisible(true) returns.
                wasApplySelected = true;
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog and leaves the flag unchanged.
                setVisible(false);
            }
        });
        buttonsPanel.add(applyButton);
        buttonsPanel.add(cancelButton);

        /*
         * Labels, text fields and table
         */
        JLabel unitAirspaceLabel = new JLabel("AUA or Cluster");

        // The value fields are read-only for the user; callers put the values in through the
        // getters before showing the dialog.
        auaOrClusterTextField = new JTextField();
        auaOrClusterTextField.setEditable(false);

        unitAirspaceLabel.setLabelFor(auaOrClusterTextField);

        JLabel periodFromLabel = new JLabel("Period From");
        this.periodFromTextField = new JTextField();
        this.periodFromTextField.setEditable(false);
        periodFromLabel.setLabelFor(this.periodFromTextField);

        JLabel periodUntilLabel = new JLabel("Period Until");
        this.periodUntilTextField = new JTextField();
        this.periodUntilTextField.setEditable(false);
        periodUntilLabel.setLabelFor(this.periodUntilTextField);

        JLabel activationTableLabel = new JLabel("Activation Table");
        // The table is created without data; the caller supplies the model through
        // getActivationTable().
        this.activationTable = new JTable();
        JScrollPane activationTableScrollPane = new JScrollPane(this.activationTable);

        // Layout
        final int INSET_VALUE = 5;
        // The 5-pixel gap is on the top and left only, so neighbouring cells are separated once
        // rather than twice.
        Insets insets = new Insets(INSET_VALUE, INSET_VALUE, 0, 0);
        // Labels go in column 0, right-aligned and with no weight. Fields go in column 1 with
        // weightx 1.0, so they take all the spare width and stretch horizontally.
        mainPanel.add(unitAirspaceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(auaOrClusterTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));

        mainPanel.add(periodFromLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(this.periodFromTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        mainPanel.add(periodUntilLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(this.periodUntilTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        mainPanel.add(activationTableLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        // The table and the warning are the only cells with weighty 1.0, so they share any extra
        // height.
        mainPanel.add(activationTableScrollPane, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));

        // The warning spans both columns below the table.
        mainPanel.add(warningScrollPane, new GridBagConstraints(0, 4, 2, 2, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, insets, 0, 0));

        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(buttonsPanel, BorderLayout.SOUTH);

        // Sizes the dialog from its children's preferred sizes, so it has to run after every
        // component has been added.
        pack();
    }

    /**
     * Meaningful once the dialog has been hidden; true means Apply was pressed.
     */
    public boolean wasApplySelected() {
        return this.wasApplySelected;
    }

    public JTable getActivationTable() {
        return this.activationTable;
    }

    public JTextField getPeriodFromTextField() {
        return this.periodFromTextField;
    }

    public JTextField getPeriodUntilTextField() {
        return this.periodUntilTextField;
    }

    public JTextField getAuaOrClusterTextField() {
        return this.auaOrClusterTextField;
    }

}
