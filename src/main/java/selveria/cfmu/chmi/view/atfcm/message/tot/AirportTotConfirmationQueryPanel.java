/*
 * Extends the base CASA query panel for airport take-off time confirmation. The constructor hides
 * the base panel's title, ADES, EOBTD and originator-address widgets, then appends two titled grid
 * blocks of caption and value label pairs. The "Provisional" block has five rows and the evaluated
 * block has three. Only the bold value labels are kept in fields and exposed through getters, so
 * other code fills them with text after construction. The evaluated block's border is also kept
 * and exposed so a caller can change its title, which starts as "Eval".
 */
package selveria.cfmu.chmi.view.atfcm.message.tot;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AirportTotConfirmationQueryPanel extends CasaQueryPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Value labels start empty, and each gets a component name and a bold font derived once from
	 * the panel's font at construction. A later font change on the panel does not reach them.
	 */
	private final JLabel targetTotValueLabel;
	private final JLabel taxiTimeValueLabel;
	private final JLabel sidValueLabel;
	private final JLabel aircraftTypeValueLabel;
	private final JLabel registrationMarkValueLabel;

	private final JLabel regulationValueLabel;
	private final JLabel casaCTotValueLabel;
	private final JLabel suspensionValueLabel;

	/**
	 * Held as a field, unlike the provisional border, because getEvaluatedTitledBorder hands it
	 * out for retitling. A new title shows once the panel repaints.
	 */
	private final TitledBorder evaluatedTitledBorder;

	public AirportTotConfirmationQueryPanel() {
		super();

		// Hide irrelevant fields
		this.getTitleLabel().setVisible(false);
		this.getTitleValueLabel().setVisible(false);
		this.getAdesLabel().setVisible(false);
		this.getAdesValueLabel().setVisible(false);
		this.getEobtdLabel().setVisible(false);
		this.getEobtdValueLabel().setVisible(false);
		this.getOriginatorAddressPanel().setVisible(false);

		// Provisional
		final JPanel provisionalPanel = new JPanel(new GridBagLayout());
		provisionalPanel.setBorder(new TitledBorder("Provisional"));

		final JLabel targetTotLabel = new JLabel("Target TOT -");
		targetTotValueLabel = new JLabel();
		targetTotValueLabel.setName("TargetTotLabel");
		// deriveFont(int) changes only the style, so the value text keeps the size of the panel's
		// font.
		targetTotValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel taxiTimeLabel = new JLabel("Taxi Time -");
		taxiTimeValueLabel = new JLabel();
		taxiTimeValueLabel.setName("TaxiTimeLabel");
		taxiTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel sidLabel = new JLabel("SID -");
		sidValueLabel = new JLabel();
		sidValueLabel.setName("SidLabel");
		sidValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel aircraftTypeLabel = new JLabel("Aircraft Type -");
		aircraftTypeValueLabel = new JLabel();
		aircraftTypeValueLabel.setName("AircraftTypeLabel");
		aircraftTypeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel registrationMarkLabel = new JLabel("Registration Mark -");
		registrationMarkValueLabel = new JLabel();
		registrationMarkValueLabel.setName("RegistrationMarkLabel");
		registrationMarkValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		// Evaluated
		final JPanel evaluatedPanel = new JPanel(new GridBagLayout());
		evaluatedPanel.setName("EvaluatedPanel");
		evaluatedTitledBorder = new TitledBorder("Eval");
		evaluatedPanel.setBorder(evaluatedTitledBorder);

		final JLabel regulationLabel = new JLabel("Regulation -");
		regulationValueLabel = new JLabel();
		regulationValueLabel.setName("RegulationLabel");
		regulationValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel casaCTotLabel = new JLabel("CASA CTOT -");
		casaCTotValueLabel = new JLabel();
		casaCTotValueLabel.setName("CasaCTotLabel");
		casaCTotValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JLabel suspensionLabel = new JLabel("Suspension -");
		suspensionValueLabel = new JLabel();
		suspensionValueLabel.setName("SuspensionLabel");
		suspensionValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		// Column 0 holds right-aligned captions with weightx 0, and column 1 holds the values with
		// weightx 1 and horizontal fill, so any spare width goes to the values. Each row has a
		// 5-pixel top inset and no bottom inset, except the last row, whose 5-pixel bottom inset
		// pads the block inside its border.
		provisionalPanel.add(targetTotLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(targetTotValueLabel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(taxiTimeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(taxiTimeValueLabel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		provisionalPanel.add(sidLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(sidValueLabel, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(aircraftTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(aircraftTypeValueLabel, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		provisionalPanel.add(registrationMarkLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		provisionalPanel.add(registrationMarkValueLabel, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));


		// Same two-column scheme as the provisional block, with three rows and the bottom inset
		// only on the suspension row.
		evaluatedPanel.add(regulationLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		evaluatedPanel.add(regulationValueLabel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		evaluatedPanel.add(casaCTotLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		evaluatedPanel.add(casaCTotValueLabel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		evaluatedPanel.add(suspensionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		evaluatedPanel.add(suspensionValueLabel, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// The two blocks go at grid rows 7 and 8, each spanning three columns with horizontal
		// fill, and the evaluated block closes with a 5-pixel bottom inset. These constraints take
		// effect only if the inherited panel uses a GridBagLayout.
		this.add(provisionalPanel, new GridBagConstraints(0, 7, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(evaluatedPanel, new GridBagConstraints(0, 8, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	public JLabel getAircraftTypeValueLabel() {
		return aircraftTypeValueLabel;
	}

	public JLabel getCasaCTotValueLabel() {
		return casaCTotValueLabel;
	}

	public JLabel getRegistrationMarkValueLabel() {
		return registrationMarkValueLabel;
	}

	public JLabel getRegulationValueLabel() {
		return regulationValueLabel;
	}

	public JLabel getSidValueLabel() {
		return sidValueLabel;
	}

	public JLabel getSuspensionValueLabel() {
		return suspensionValueLabel;
	}

	public JLabel getTargetTotValueLabel() {
		return targetTotValueLabel;
	}

	public JLabel getTaxiTimeValueLabel() {
		return taxiTimeValueLabel;
	}

	/**
	 * Returns the same border instance that is installed on the evaluated panel, so setting its
	 * title changes that panel's heading.
	 */
	public TitledBorder getEvaluatedTitledBorder() {
		return evaluatedTitledBorder;
	}

}
