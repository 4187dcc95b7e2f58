package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import selveria.cfmu.chmi.view.StdTextField;

/**
 * Modal dialog editing the OTMV values of a traffic volume count: where and what is counted, the
 * peak and sustained OTMVs, the high-OTMV occurrence and elapse, and the temporal overwrites.
 */
public class OtmvDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JLabel whereFieldLabel = new JLabel();
    private final JLabel isFieldLabel = new JLabel();
    private final JLabel durationFieldLabel = new JLabel();
    private final JTextField peakOtmvTextField = new StdTextField(4, 0, true);
    private final JTextField sustainedOtmvTextField = new StdTextField(4, 0, true);
    private final JTextField highOtmvOccurrenceTextField = new StdTextField(4, 0, true);
    private final JTextField highOtmvElapseTextField = new StdTextField(4, 0, true);
    private final JTable temporalOverwritesTable = new JTable();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton saveButton = new JButton("Save");
    private final JButton cancelButton = new JButton("Cancel");

    public OtmvDialog(Frame owner) {
        super(owner, "OTMV", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addRow(fields, 0, "Where", whereFieldLabel);
        addRow(fields, 1, "Is", isFieldLabel);
        addRow(fields, 2, "Duration", durationFieldLabel);
        addRow(fields, 3, "Peak OTMV", peakOtmvTextField);
        addRow(fields, 4, "Sustained OTMV", sustainedOtmvTextField);
        addRow(fields, 5, "High OTMV occurrence", highOtmvOccurrenceTextField);
        addRow(fields, 6, "High OTMV elapse", highOtmvElapseTextField);

        JPanel overwrites = new JPanel(new BorderLayout());
        overwrites.setBorder(BorderFactory.createTitledBorder("Temporal overwrites"));
        overwrites.add(new JScrollPane(temporalOverwritesTable), BorderLayout.CENTER);
        JPanel tableButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tableButtons.add(addButton);
        tableButtons.add(removeButton);
        overwrites.add(tableButtons, BorderLayout.SOUTH);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(deleteButton);
        buttons.add(saveButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(overwrites, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private static void addRow(JPanel panel, int row, String label, Component field) {
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 8), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    }

    public JLabel getWhereFieldLabel() {
        return whereFieldLabel;
    }

    public JLabel getIsFieldLabel() {
        return isFieldLabel;
    }

    public JLabel getDurationFieldLabel() {
        return durationFieldLabel;
    }

    public JTextField getPeakOtmvTextField() {
        return peakOtmvTextField;
    }

    public JTextField getSustainedOtmvTextField() {
        return sustainedOtmvTextField;
    }

    public JTextField getHighOtmvOccurrenceTextField() {
        return highOtmvOccurrenceTextField;
    }

    public JTextField getHighOtmvElapseTextField() {
        return highOtmvElapseTextField;
    }

    public JTable getTemporalOverwritesTable() {
        return temporalOverwritesTable;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getRemoveButton() {
        return removeButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JButton getSaveButton() {
        return saveButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }
}
