/*
 * Builds a grid of six labelled integer combo boxes (refresh interval, departure lead and elapsed,
 * FLS lead and elapsed, and shift display), with one font from preferences applied to all of them.
 * The constructor creates the boxes empty and places them in two rows, and callers fill and read
 * them through the getters. setDefaultFont can be called again later to restyle every label and
 * box at once.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ToolboxPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  /**
   * Each box is final and created empty in the constructor; its items and selection come only from
   * outside, through the matching getter.
   */
  private final JComboBox<Integer> refreshIntervalComboBox;
  private final JComboBox<Integer> queryLeadComboBox;
  private final JComboBox<Integer> queryElapsedComboBox;
  private final JComboBox<Integer> flsLeadComboBox;
  private final JComboBox<Integer> flsElapsedComboBox;
  private final JComboBox<Integer> shiftDisplayComboBox;
  /**
   * Labels are right-aligned so their text sits against the combo box to their right in the grid.
   */
  private final JLabel refreshIntervalLabel = new JLabel("Refresh interval", SwingConstants.RIGHT);
  private final JLabel queryLeadLabel = new JLabel("Departure lead", SwingConstants.RIGHT);
  private final JLabel queryElapsedLabel = new JLabel("Departure elapsed", SwingConstants.RIGHT);
  private final JLabel flsLeadLabel = new JLabel("FLS lead", SwingConstants.RIGHT);
  private final JLabel flsElapsedLabel = new JLabel("FLS elapsed", SwingConstants.RIGHT);
  private final JLabel shiftDisplayLabel = new JLabel("Shift display", SwingConstants.RIGHT);

  public ToolboxPanel() {
    super(new GridBagLayout());

    refreshIntervalComboBox = new JComboBox<>();
    queryLeadComboBox = new JComboBox<>();
    queryElapsedComboBox = new JComboBox<>();
    flsLeadComboBox = new JComboBox<>();
    flsElapsedComboBox = new JComboBox<>();
    shiftDisplayComboBox = new JComboBox<>();
    // This must run after all six boxes are assigned, because setDefaultFont touches them. The
    // preference value must be a Font, or the cast throws ClassCastException.
    setDefaultFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT));

    // Labels get 10 pixels on each side to separate them from the neighbouring boxes; boxes get no
    // padding.
    final Insets labelInsets = new Insets(0, 10, 0, 10);
    final Insets comboInsets = new Insets(0, 0, 0, 0);

    // GridBagLayout places components by gridx and gridy, not by the order they are added, so the
    // FLS pair added first still lands on row 1 below the others. Labels have weightx 0 and boxes
    // have weightx 1 with horizontal fill, so spare width goes only to the boxes.
    add(flsLeadLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
        labelInsets, 0, 0));
    add(flsLeadComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));

    add(flsElapsedLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, labelInsets, 0, 0));
    add(flsElapsedComboBox, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));

    add(refreshIntervalLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, labelInsets, 0, 0));
    add(refreshIntervalComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));

    add(queryLeadLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, labelInsets, 0, 0));
    add(queryLeadComboBox, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));

    add(queryElapsedLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, labelInsets, 0, 0));
    add(queryElapsedComboBox, new GridBagConstraints(5, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));

    // Shift display is the fourth pair on row 0, in columns 6 and 7, which makes row 0 eight
    // columns wide while row 1 uses only columns 0 to 3.
    add(shiftDisplayLabel, new GridBagConstraints(6, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, labelInsets, 0, 0));
    add(shiftDisplayComboBox, new GridBagConstraints(7, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, comboInsets, 0, 0));
  }

  /**
   * @return the flsElapsedComboBox
   */
  public JComboBox<Integer> getFlsElapsedComboBox() {
    return flsElapsedComboBox;
  }

  /**
   * @return the flsLeadComboBox
   */
  public JComboBox<Integer> getFlsLeadComboBox() {
    return flsLeadComboBox;
  }

  /**
   * @return the queryElapsedComboBox
   */
  public JComboBox<Integer> getQueryElapsedComboBox() {
    return queryElapsedComboBox;
  }

  /**
   * @return the queryLeadComboBox
   */
  public JComboBox<Integer> getQueryLeadComboBox() {
    return queryLeadComboBox;
  }

  /**
   * @return the refreshIntervalComboBox
   */
  public JComboBox<Integer> getRefreshIntervalComboBox() {
    return refreshIntervalComboBox;
  }

  /**
   * @return the shiftDisplayComboBox
   */
  public JComboBox<Integer> getShiftDisplayComboBox() {
    return shiftDisplayComboBox;
  }

  /**
   * Sets the same font on all twelve components. A null font makes each component take its
   * parent's font, as Component.setFont allows.
   */
  public void setDefaultFont(Font defaultFont) {

    flsLeadLabel.setFont(defaultFont);
    flsElapsedLabel.setFont(defaultFont);
    flsLeadComboBox.setFont(defaultFont);
    flsElapsedComboBox.setFont(defaultFont);

    refreshIntervalLabel.setFont(defaultFont);
    queryLeadLabel.setFont(defaultFont);
    queryElapsedLabel.setFont(defaultFont);
    shiftDisplayLabel.setFont(defaultFont);

    refreshIntervalComboBox.setFont(defaultFont);
    queryLeadComboBox.setFont(defaultFont);
    queryElapsedComboBox.setFont(defaultFont);
    shiftDisplayComboBox.setFont(defaultFont);

  }

}
