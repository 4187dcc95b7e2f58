/*
 * Builds a titled Swing panel with a row of All, None and Select buttons above a scrollable FMP
 * table, but attaches no listeners and no table model itself. Callers reach the table and the
 * buttons through the getters to install the model and wire the button actions. setEnabled
 * switches the panel and all four inner controls together.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * A panel for the FMP selection
 */
public class FmpSelectPanel extends JPanel {

	/**
     * serialVersionUID.
     */
	private static final long serialVersionUID = 1L;
	
	private final JTable fmpTable;
	
	private final JButton selectButton;
	
	private final JButton noneButton;
	
	private final JButton allButton;
	
	private final JPanel buttonsPanel;
	
	/**
	 * Constructor of the FMP selection panel.
	 */
	public FmpSelectPanel() {
		// A default GridLayout has one row and one column, so the single sub-panel added at the
		// end of the constructor fills the whole bordered area.
		super(new GridLayout());
		setName("FmpSelectPanel");
		setBorder(new TitledBorder("Selected FMP(s)"));
		
		fmpTable = new JTable();
		fmpTable.setName("FmpTable");
		// A width of 0 leaves the width to the layout, while the height asks for about 100 pixels
		// of visible rows before the table scrolls.
		fmpTable.setPreferredScrollableViewportSize(new Dimension(0, 100));
		final JScrollPane fmpScrollPane = new JScrollPane(fmpTable);

		selectButton = new JButton("Select");
		selectButton.setName("SelectButton");
		selectButton.setMnemonic('S');
		
		noneButton = new JButton("None");
		noneButton.setName("NoneButton");
		noneButton.setMnemonic('N');
		
		allButton = new JButton("All");
		allButton.setName("AllButton");
		allButton.setMnemonic('L');

		final Insets buttonMargin = new Insets(2, 2, 2, 2);
		selectButton.setMargin(buttonMargin);
		noneButton.setMargin(buttonMargin);
		allButton.setMargin(buttonMargin);

		// With the default single row, the three buttons get equal widths side by side with 5
		// pixels between them, in the order they are added: All, None, Select.
		final GridLayout gridLayout = new GridLayout();
		gridLayout.setHgap(5);
		buttonsPanel = new JPanel(gridLayout);
        buttonsPanel.add(allButton, null);
        buttonsPanel.add(noneButton, null);
        buttonsPanel.add(selectButton, null);
		
        final JPanel subPanel = new JPanel(new BorderLayout());
        subPanel.add(buttonsPanel, BorderLayout.NORTH);
        subPanel.add(fmpScrollPane, BorderLayout.CENTER);
		this.add(subPanel);
	}
	

    @Override
	public void setEnabled(final boolean enabled) {
    	// Swing does not pass setEnabled down to child components, so each control is switched
    	// here explicitly.
    	super.setEnabled(enabled);
    	allButton.setEnabled(enabled);
    	noneButton.setEnabled(enabled);
    	selectButton.setEnabled(enabled);
    	fmpTable.setEnabled(enabled);
	}

	/**
	 * Method getAllButton.
	 * @return JButton the All button
	 */
	public JButton getAllButton() {
		return allButton;
	}

	/**
	 * Method getFmpTable.
	 * @return JTable the FMP table
	 */
	public JTable getFmpTable() {
		return fmpTable;
	}
	
	/**
	 * Method getNoneButton.
	 * @return JButton the None button
	 */
	public JButton getNoneButton() {
		return noneButton;
	}
	
	/**
	 * Method getSelectButton.
	 * @return JButton the Select button
	 */
	public JButton getSelectButton() {
		return selectButton;
	}
	
	/**
	 * Method getButtonsPanel.
	 * @return JPanel containing the Select, None, and All buttons
	 */
	public JPanel getButtonsPanel() {
		return buttonsPanel;
	}
}
