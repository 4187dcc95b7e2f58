/*
 * Builds the optimizer toolbar. The left group holds four 24 by 24 icon buttons for editing,
 * saving and loading order criteria and applying the configuration choice, then a 24-pixel gap and
 * two toggles for OvCap and MOSect that start selected. The right side holds a configuration
 * details toggle that starts unselected. The panel only creates and lays out the controls; callers
 * attach listeners through the getters and can reuse the four icons through the icon getters.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.view.ChmiFlatButton;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ToolbarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Icons load per instance when the field initializers run, which is before the constructor
	 * body, so they exist when the buttons are built.
	 */
	private final Icon editIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/opticon_edit.gif");

	private final Icon saveIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/opticon_save.gif");

	private final Icon loadIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/opticon_load.gif");

	private final Icon applyIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/opticon_apply.gif");

	/**
	 * Despite the CheckBox names, all three show controls are toggle buttons, so callers read
	 * their state with isSelected.
	 */
	private final JToggleButton showOvCapCheckBox = new ChmiFlatToggleButton("Show OvCap");

	private final JToggleButton showMOSectCheckBox;

	private final JToggleButton showConfigCheckBox;

	private final JButton editButton;

	private final JButton saveButton;

	private final JButton loadButton;

	private final JButton applyButton;

	public ToolbarPanel() {
		// BorderLayout lets the left group take the remaining width in CENTER while the details
		// toggle keeps its preferred width in EAST.
		super(new BorderLayout());

		showOvCapCheckBox.setFocusPainted(false);
		// Starts selected, like the MOSect toggle; the details toggle below is left unselected.
		showOvCapCheckBox.setSelected(true);

		showMOSectCheckBox = new ChmiFlatToggleButton("Show MOSect");
		showMOSectCheckBox.setFocusPainted(false);
		showMOSectCheckBox.setSelected(true);

		showConfigCheckBox = new ChmiFlatToggleButton("Show Configuration Details");
		showConfigCheckBox.setFocusPainted(false);

		// One 24 by 24 size serves as the preferred size of all four icon buttons and matches the
		// 24-pixel strut that follows them.
		final Dimension bttnDimension = new Dimension(24, 24);

		editButton = new ChmiFlatButton(editIcon);
		editButton.setToolTipText("Edit Order Criteria");
		editButton.setPreferredSize(bttnDimension);

		saveButton = new ChmiFlatButton(saveIcon);
		saveButton.setToolTipText("Save Order Criteria");
		saveButton.setPreferredSize(bttnDimension);

		loadButton = new ChmiFlatButton(loadIcon);
		loadButton.setToolTipText("Load Order Criteria");
		loadButton.setPreferredSize(bttnDimension);

		applyButton = new ChmiFlatButton(applyIcon);
		applyButton.setToolTipText("Apply ATC Configuration Choice");
		applyButton.setPreferredSize(bttnDimension);

		final JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftPanel.add(editButton);
		leftPanel.add(saveButton);
		leftPanel.add(loadButton);
		leftPanel.add(applyButton);
		// The fixed 24-pixel gap separates the action buttons from the show toggles.
		leftPanel.add(Box.createHorizontalStrut(24));
		leftPanel.add(showOvCapCheckBox);
		leftPanel.add(showMOSectCheckBox);

		// The default FlowLayout centres the details toggle within the EAST region.
		final JPanel rightPanel = new JPanel(new FlowLayout());
		rightPanel.add(showConfigCheckBox);

		add(leftPanel, BorderLayout.CENTER);
		add(rightPanel, BorderLayout.EAST);
	}

	public JButton getApplyButton() {
		return applyButton;
	}

	public Icon getApplyIcon() {
		return applyIcon;
	}

	public JButton getEditButton() {
		return editButton;
	}

	public Icon getEditIcon() {
		return editIcon;
	}

	public JButton getLoadButton() {
		return loadButton;
	}

	public Icon getLoadIcon() {
		return loadIcon;
	}

	public JButton getSaveButton() {
		return saveButton;
	}

	public Icon getSaveIcon() {
		return saveIcon;
	}

	public JToggleButton getShowConfigCheckBox() {
		return showConfigCheckBox;
	}

	public JToggleButton getShowMOSectCheckBox() {
		return showMOSectCheckBox;
	}

	public JToggleButton getShowOvCapCheckBox() {
		return showOvCapCheckBox;
	}

}
