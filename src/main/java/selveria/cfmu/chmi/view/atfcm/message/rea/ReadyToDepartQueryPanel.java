/*
 * Builds the REA query form: the shared query panel plus a minimum line-up time entry in grid row
 * 7. The field and a "Minutes" unit label are grouped in a nested panel so they share one grid
 * cell. Callers read the entered value through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.message.rea;

import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Ready To Depart message (REA) query panel. 
 */
public class ReadyToDepartQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Created at declaration, so it already exists when the constructor names it and attaches the
     * label to it.
     */
    private final StdTextField minLineUpTextField = new StdTextField(4, 0, 4, true);

    public ReadyToDepartQueryPanel() {
        /*
         * 1 - Minimum Line Up Time LABEL
         */
        minLineUpTextField.setName("MinLineUpTextField");
        JLabel minLineUpLabel = new JLabel("(MINLINEUP) -");
        minLineUpLabel.setDisplayedMnemonic('M');
        // Pressing the label's M mnemonic moves focus to the line-up field.
        minLineUpLabel.setLabelFor(minLineUpTextField);
        JPanel minLineUpPanel = new JPanel();
        minLineUpPanel.add(minLineUpTextField);
        minLineUpPanel.add(new JLabel("Minutes"));
        // Order
        Insets insets = new Insets(5, 5, 0, 5);
        add(minLineUpLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            insets, 0, 0));
        // Weight 0 and fill NONE keep the nested field-and-unit panel at its preferred size,
        // anchored to the west of its cell.
        add(minLineUpPanel, new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));
    }

    public StdTextField getMinLineUpTextField() {
        return minLineUpTextField;
    }
}
