/*
 * Shows a labelled date spinner in a left-aligned row, with the date held in the caller-supplied
 * DateSpinnerModel. The label is bound to the spinner's root component, so the D mnemonic moves
 * focus there.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Panel containing the query widgets.
 *
 */
public class AimQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    // Date widgets
    private final DateSpinner dateSelector;

    public AimQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new FlowLayout(FlowLayout.LEFT));

        JLabel dateLabel = new JLabel("Date");
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('D');

        add(dateLabel);
        add(dateSelector.getRoot());
    }

    /**
     * This returns the spinner wrapper, not a Swing component; getRoot gives the component itself.
     */
    public DateSpinner getDateSelector() {
        return dateSelector;
    }
}
