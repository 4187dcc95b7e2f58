/*
 * Builds a form for choosing an observed date and a WEF and UNT time. The constructor puts a date
 * spinner, built on the caller's model, and two time combo boxes with their own editors into a
 * two-column grid. The grid sits at the top of a border layout. The getters hand the widgets to
 * other code, which reads their values or attaches listeners; the panel itself reads nothing and
 * registers no listeners.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel for query others than filter an fmp
 * 
 */
public class QueryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Created once in the constructor from the DateSpinnerModel passed in; getRoot supplies the
     * component that is actually added to the layout.
     */
    private final DateSpinner dateSelector;
    private final TimeComboBox wefComboBox;
    private final TimeComboBox untComboBox;

    public QueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());

        JPanel datePanel = new JPanel();
        datePanel.setBorder(new TitledBorder("Observed Period"));

        dateSelector = new DateSpinnerWidget(dateSpinnerModel);

        datePanel.add(dateSelector.getRoot());

        JLabel wefLabel = new JLabel("WEF", SwingConstants.RIGHT);
        wefComboBox = new TimeComboBox();
        wefComboBox.setEditor(new TimeComboBoxEditor());
        // The component names "WefTime" and "UntTime" are what getName returns for these boxes, so
        // code that looks them up by name depends on these exact strings.
        wefComboBox.setName("WefTime");
        // Linking the label to the box means the label's mnemonic, 'f' here and 'u' below, moves
        // keyboard focus to the combo box rather than to the label.
        wefLabel.setLabelFor(wefComboBox);
        wefLabel.setDisplayedMnemonic('f');

        JLabel untLabel = new JLabel("UNT", SwingConstants.RIGHT);
        untComboBox = new TimeComboBox();
        untComboBox.setEditor(new TimeComboBoxEditor());
        untComboBox.setName("UntTime");
        untLabel.setLabelFor(untComboBox);
        untLabel.setDisplayedMnemonic('u');

        // Combo boxes and the date panel get 5 pixels above and below but only 1 at the sides; the
        // labels get 5 pixels on every side.
        Insets layoutInsets = new Insets(5, 1, 5, 1);
        Insets wefUntInsets = new Insets(5, 5, 5, 5);

        JPanel subPanel = new JPanel(new GridBagLayout());
        // Row 0 holds the date panel across both columns, filling horizontally. Rows 1 and 2 put a
        // label in column 0 and its combo box in column 1. Labels anchor EAST and combo boxes
        // anchor WEST with fill NONE, so each pair meets in the middle and the boxes keep their
        // preferred width. Because every cell has weightx 1.0, extra width is split evenly between
        // the columns.
        subPanel.add(datePanel, new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, layoutInsets, 0, 0));
        subPanel.add(wefLabel, new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
        subPanel.add(wefComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.NONE, layoutInsets, 0, 0));
        subPanel.add(untLabel, new GridBagConstraints(0, 2, 1, 1, 1.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
        subPanel.add(untComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.NONE, layoutInsets, 0, 0));
        // In NORTH the grid keeps its preferred height, and any extra vertical space stays empty
        // below it.
        add(subPanel, BorderLayout.NORTH);
    }

    /**
     * @return Returns the dateSelector.
     */
    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    /**
     * @return Returns the untComboBox.
     */
    public TimeComboBox getUntComboBox() {
        return untComboBox;
    }

    /**
     * @return Returns the wefComboBox.
     */
    public TimeComboBox getWefComboBox() {
        return wefComboBox;
    }

}
