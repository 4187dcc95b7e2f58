/*
 * Builds the query form: a date spinner on the given model, WEF and UNT time combo boxes with
 * their labels, and an FMP selection panel, all stacked in a four-row grid bag. Callers reach each
 * input through the getters to read or react to the chosen values. The panel itself reads none of
 * them.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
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
 * The Class QueryPanel.
 */
public class QueryPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    /** date selector spinner. */
    private final DateSpinner dateSelector;
    
    /** WEF time selector. */
    private final TimeComboBox wefComboBox;
    
    /** UNT time selector. */
    private final TimeComboBox untComboBox;
    
    /** FMP selection panel. */
    private final FmpSelectPanel fmpSelectPanel;
    
    /**
     * The Constructor.
     * 
     * @param dateSpinnerModel the date spinner model
     */
    public QueryPanel(final DateSpinnerModel dateSpinnerModel) {
	super(new BorderLayout());
	
	// date selector
	final JPanel datePanel = new JPanel();
	datePanel.setBorder(new TitledBorder("Observed Period"));
	dateSelector = new DateSpinnerWidget(dateSpinnerModel);
	// The widget's root component is what goes into the titled panel, not the widget object
	// itself.
	datePanel.add(dateSelector.getRoot());
	
	// WEF time combo box
	final JLabel wefLabel = new JLabel("WEF", SwingConstants.RIGHT);
	wefComboBox = new TimeComboBox();
	wefComboBox.setEditor(new TimeComboBoxEditor());
	wefComboBox.setName("WefTime");
	// Linking the label to the combo box makes the mnemonic move focus to the combo box rather
	// than the label. 'f' marks the F of WEF.
	wefLabel.setLabelFor(wefComboBox);
	wefLabel.setDisplayedMnemonic('f');
	
	// UNT time combo box
	final JLabel untLabel = new JLabel("UNT", SwingConstants.RIGHT);
	untComboBox = new TimeComboBox();
	untComboBox.setEditor(new TimeComboBoxEditor());
	// The name tells this box apart from the WEF box, since both are otherwise built the same way.
	untComboBox.setName("UntTime");
	untLabel.setLabelFor(untComboBox);
	untLabel.setDisplayedMnemonic('u');
	
	// FMP list
	fmpSelectPanel = new FmpSelectPanel();
	
	// add subpanel for date and times
	final JPanel subPanel = new JPanel(new GridBagLayout());
	// Inputs get 5 pixels above and below but only 1 at the sides. The labels use 5 on every side
	// to leave a gap before their combo boxes.
	final Insets layoutInsets = new Insets(5, 1, 5, 1);
	final Insets wefUntInsets = new Insets(5, 5, 5, 5);
	
	// Row 0 holds the date panel, spanning both columns and stretched to full width.
	subPanel.add(datePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, layoutInsets, 0, 0));
	// The label sits in column 0 and fills its cell with right-aligned text. The combo box in
	// column 1 keeps its preferred width and hugs the label from the west.
	subPanel.add(wefLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
	subPanel.add(wefComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, layoutInsets, 0, 0));
	
	subPanel.add(untLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
	subPanel.add(untComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, layoutInsets, 0, 0));
	
	// The FMP panel is the only cell with a vertical weight, so on resize it takes all extra
	// height and fills it in both directions.
	subPanel.add(fmpSelectPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, layoutInsets, 0, 0));
	
	add(subPanel, BorderLayout.CENTER);
    }
    
    /**
     * @return the date selector.
     */
    public DateSpinner getDateSelector() {
	return dateSelector;
    }
    
    /**
     * @return the fmp selection panel.
     */
    public FmpSelectPanel getFmpSelectPanel() {
	return fmpSelectPanel;
    }
    
    /**
     * @return the UNT combo box for time selection
     */
    public TimeComboBox getUntComboBox() {
	return untComboBox;
    }
    
    /**
     * @return the WEF combo box for time selection
     */
    public TimeComboBox getWefComboBox() {
	return wefComboBox;
    }
    
}
