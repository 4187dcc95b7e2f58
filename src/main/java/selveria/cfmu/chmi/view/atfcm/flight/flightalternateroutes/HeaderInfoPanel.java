/*
 * Lays out a read-only header of flight figures as captions paired with empty bold value labels,
 * which callers fill in by text through the getters. The constructor arranges everything in one
 * four-column grid inside a single-cell panel. Captions sit on the left of each pair and values on
 * the right. The left block holds the take-off times, delay, elapsed time and regulation, and the
 * right block holds aircraft type, requested level, speed and route length.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Value labels created empty in the constructor; their caption labels exist only as
	 * constructor locals, so these are the only parts of the header a caller can change.
	 */
	private final JLabel estTakeOFfTimeValueLabel;
	private final JLabel calculatedValueLabel;
	private final JLabel delayValueLabel;
	private final JLabel estElapsedTimeValueLabel;
	private final JLabel mostPenRegValueLabel;
	private final JLabel aircraftTypeValueLabel;
	private final JLabel reqFlgtLevelValueLabel;
	private final JLabel speedValueLabel;
	private final JLabel routeLengthValueLabel;

	public HeaderInfoPanel()
	{
		// A GridLayout with default arguments gives one cell per added component; only subPanel is
		// added, so it fills the whole panel.
		super(new GridLayout());
		final JLabel estTakeOFfTimeLabel = new JLabel("Take Off Time - Estimated");
		estTakeOFfTimeValueLabel = new JLabel();
		// The bold font is derived from this panel's font as it stands while the constructor runs,
		// not from the label's own font, and every value label below repeats this step.
		estTakeOFfTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel calculatedLabel = new JLabel("- Calculated");
		calculatedValueLabel = new JLabel();
		calculatedValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel delayLabel = new JLabel("Shift+Delay");
		delayValueLabel = new JLabel();
		delayValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel estElapsedTimeLabel = new JLabel("Estimated Elapsed Time");
		estElapsedTimeValueLabel = new JLabel();
		estElapsedTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel mostPenRegLabel = new JLabel("Most Penalising Regulation");
		mostPenRegValueLabel = new JLabel();
		mostPenRegValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel aircraftTypeLabel = new JLabel("Aircraft Type");
		aircraftTypeValueLabel = new JLabel();
		aircraftTypeValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel reqFlgtLevelLabel = new JLabel("Initial Requested Flight Level");
		reqFlgtLevelValueLabel = new JLabel();
		reqFlgtLevelValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel speedLabel = new JLabel("Initial Requested Speed");
		speedValueLabel = new JLabel();
		speedValueLabel.setFont(getFont().deriveFont(Font.BOLD));
		final JLabel routeLengthLabel = new JLabel("Route Length");
		routeLengthValueLabel = new JLabel();
		routeLengthValueLabel.setFont(getFont().deriveFont(Font.BOLD));

		final JPanel subPanel = new JPanel(new GridBagLayout());

		// Shared insets put 5 pixels on each side of every cell, so a caption and its value end up
		// 10 pixels apart.
		final Insets insets = new Insets(0, 5, 0, 5);
		// Captions take zero weight and anchor EAST so they keep their preferred width and line up
		// against their values; values take weightx 1.0 and fill horizontally, so columns 1 and 3
		// share any extra width equally.
		subPanel.add(estTakeOFfTimeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(estTakeOFfTimeValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(calculatedLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(calculatedValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(delayLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(delayValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(estElapsedTimeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(estElapsedTimeValueLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(mostPenRegLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(mostPenRegValueLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		// The second block uses columns 2 and 3 on rows 0 to 3, one row fewer than the left
		// block's rows 0 to 4, so the Most Penalising Regulation row has nothing beside it.
		subPanel.add(aircraftTypeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(aircraftTypeValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(reqFlgtLevelLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(reqFlgtLevelValueLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(speedLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(speedValueLabel, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(routeLengthLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(routeLengthValueLabel, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(subPanel);
	}

	/**
	 * Each getter returns the live value label, so setting its text updates the header directly;
	 * the panel has no setters of its own.
	 */
	public JLabel getAircraftTypeValueLabel()
	{
		return aircraftTypeValueLabel;
	}

	public JLabel getCalculatedValueLabel()
	{
		return calculatedValueLabel;
	}

	public JLabel getDelayValueLabel()
	{
		return delayValueLabel;
	}

	public JLabel getEstElapsedTimeValueLabel()
	{
		return estElapsedTimeValueLabel;
	}

	public JLabel getEstTakeOFfTimeValueLabel()
	{
		return estTakeOFfTimeValueLabel;
	}

	public JLabel getMostPenRegValueLabel()
	{
		return mostPenRegValueLabel;
	}

	public JLabel getReqFlgtLevelValueLabel()
	{
		return reqFlgtLevelValueLabel;
	}

	public JLabel getRouteLengthValueLabel()
	{
		return routeLengthValueLabel;
	}

	public JLabel getSpeedValueLabel()
	{
		return speedValueLabel;
	}
}
