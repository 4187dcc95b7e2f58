/*
 * Builds a left-aligned query form with two labelled rows: a date spinner driven by the caller's
 * DateSpinnerModel, and an empty string combo box. Getters hand both controls to the code that
 * fills and reads them.
 */
package selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Provides the main panel used in the traffic volume activation application. This panel
 *  contains the controls to enter the traffic volume details used to create the query.
 */
public class TrafficVolumeActivationQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    
    
    /**
     * Holds the spinner abstraction; the Swing component that is laid out and labelled is the one
     * returned by getRoot().
     */
    private final DateSpinner dateSelector;
	private final JComboBox<String> trafficVolumeComboBox;


    /**
     * Create an TrafficVolumeActivationQueryPanel  
     */
    public TrafficVolumeActivationQueryPanel(DateSpinnerModel dateSpinnerModel) {
    	// FlowLayout.LEFT keeps the grid subpanel at its preferred size at the left edge instead
    	// of stretching it across the panel.
    	super(new FlowLayout(FlowLayout.LEFT));
    	JLabel dateLabel = new JLabel("Observed Period");
        dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // Because of setLabelFor, pressing the D mnemonic moves focus to the spinner's root
        // component.
        dateLabel.setLabelFor(dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('D');
    	
        JLabel trafficVolumeLabel = new JLabel("for Traffic Volume");
        // No items are added here, so the box stays empty until items are supplied through
        // getTrafficVolumeComboBox().
        trafficVolumeComboBox = new JComboBox<String>();
    	trafficVolumeComboBox.setName("TrafficVolumeBox");
        trafficVolumeLabel.setLabelFor(trafficVolumeComboBox.getEditor().getEditorComponent());
        trafficVolumeLabel.setDisplayedMnemonic('t');
        
        Insets insets = new Insets(5, 5, 0, 0);
        JPanel subPanel = new JPanel(new GridBagLayout());
        // Labels go in column 0, anchored EAST so they sit right-aligned against the controls in
        // column 1. Controls fill HORIZONTAL so both rows take the width of the wider control, and
        // zero weights leave any extra space unused.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0);
        subPanel.add(dateLabel, gbc);
        gbc = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
        subPanel.add(dateSelector.getRoot(), gbc);
        gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0);
        subPanel.add(trafficVolumeLabel, gbc);
        gbc = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0);
        subPanel.add(trafficVolumeComboBox, gbc);
                
        add(subPanel);
    }

    public JComboBox<String> getTrafficVolumeComboBox() {
    	return trafficVolumeComboBox;
    }
    
    public DateSpinner getDateSelector() { return dateSelector; }
}
