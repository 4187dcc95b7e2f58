/*
 * Builds a Swing panel of checkboxes from which a user picks the parts of a flight to print, and
 * converts the checked boxes to and from a 14-bit integer mask. buildUI lays out a top ALL
 * checkbox, a Details checkbox and a grid of All/Est/Calc/Act boxes for point, airspace and
 * restriction profiles, then wires the listeners. Each row's All box drives its three members,
 * members update their All box, and the top ALL box sets and locks every other box. The ordered
 * selectionList is the shared state that getSelectionMask and setSelectionMask walk, pairing the
 * first box with the highest bit and halving the bit for each next box. Every listener ends in
 * doEmptyCheck, which enables the OK button only while some box is checked, and does nothing until
 * setOkButton has supplied a button.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel to let user choose split-up printing of sub-parts of a flight. Heavily
 * checkbox-based
 */
public class PrintSelectionPanel extends JPanel {

  /**
   * Our UID (to be serializable)
   */
  private static final long serialVersionUID = 1L;

  /**
   * Captions for the labels, the titled borders and the top checkbox; the four short texts head
   * the All, Est, Calc and Act columns of the models grid.
   */
  private static final String TEXT_ALL_PART_MSG_LABEL = "Select parts to be printed:";
  private static final String TEXT_ALL_PART_MSG_CHECKBOX = "ALL";
  private static final String TEXT_FLIGHT_DATA = "Flight Data";
  private static final String TEXT_DETAILS = "Details";
  private static final String TEXT_MODELS = "Models";
  private static final String TEXT_POINT_PROFILE = "Point profile";
  private static final String TEXT_AIRSPACE_PROFILE = "Airspace profile";
  private static final String TEXT_RESTRICTION_PROFILE = "Restriction profile";
  private static final String TEXT_ALL_PROFILES = "All";
  private static final String TEXT_EST_PROFILES = "Est";
  private static final String TEXT_CALC_PROFILES = "Calc";
  private static final String TEXT_ACT_PROFILES = "Act";

  /**
   * Panel dimension settings
   */
  private static final int PANEL_WIDTH = 300;
  /**
   * buildUI uses these as both the actual and the preferred size of the panel.
   */
  private static final int PANEL_HEIGHT = 270;

  /**
   * Bit mask values
   */
  private static final int BIT_1 = 1;
  /**
   * Each constant is a distinct power of two, so adding several of them gives the same result as
   * OR-ing them, which the mask arithmetic relies on.
   */
  private static final int BIT_2 = 2;
  private static final int BIT_3 = 4;
  private static final int BIT_4 = 8;
  private static final int BIT_5 = 16;
  private static final int BIT_6 = 32;
  private static final int BIT_7 = 64;
  private static final int BIT_8 = 128;
  private static final int BIT_9 = 256;
  private static final int BIT_10 = 512;
  private static final int BIT_11 = 1024;
  private static final int BIT_12 = 2048;
  private static final int BIT_13 = 4096;
  private static final int BIT_14 = 8192;

  /**
   * Special masks
   */
  private static final int ALL_PARTS = BIT_14;

  /**
   * Profile type selection masks
   * Flight data main options
   */
  public static final int FLIGHT_DATA_MAIN = BIT_13; // main flight data, no profiles
  /**
   * Each profile row holds four descending bits in All, Est, Calc, Act order, with point first,
   * then airspace, then restriction; this must match the order in which buildUI fills
   * selectionList, since the mask methods assign bits by list position.
   */
  public static final int POINT_PROFILE_ALL = BIT_12;
  public static final int POINT_PROFILE_EST = BIT_11;
  public static final int POINT_PROFILE_CALC = BIT_10;
  public static final int POINT_PROFILE_ACT = BIT_9;
  public static final int AIRSPACE_PROFILE_ALL = BIT_8;
  public static final int AIRSPACE_PROFILE_EST = BIT_7;
  public static final int AIRSPACE_PROFILE_CALC = BIT_6;
  public static final int AIRSPACE_PROFILE_ACT = BIT_5;
  public static final int RESTRICTION_PROFILE_ALL = BIT_4;
  public static final int RESTRICTION_PROFILE_EST = BIT_3;
  public static final int RESTRICTION_PROFILE_CALC = BIT_2;
  public static final int RESTRICTION_PROFILE_ACT = BIT_1;

  /**
   * Null selection
   */
  public static final int NOTHING = 0;

  /**
   * Combine all items
   */
  public static final int EVERYTHING_SELECTED = BIT_14 + BIT_13 + BIT_12 + BIT_11 + BIT_10 + BIT_9 + BIT_8 + BIT_7 + BIT_6 + BIT_5 + BIT_4 + BIT_3 + BIT_2 + BIT_1;

  /**
   * All point profile masks combined
   */
  public static final int ANY_POINT_PROFILE = BIT_12 + BIT_11 + BIT_10 + BIT_9;

  /**
   * All airspace profile masks combined
   */
  public static final int ANY_AIRSPACE_PROFILE = BIT_8 + BIT_7 + BIT_6 + BIT_5;

  /**
   * All restriction profile masks combined
   */
  public static final int ANY_RESTRICTION_PROFILE = BIT_4 + BIT_3 + BIT_2 + BIT_1;

  /**
   * Keep a list of all checkboxes for convenience including "All parts"
   */
  private List<JCheckBox> selectionList;

  /**
   * Special checkbox controlling all others
   */
  private JCheckBox allPartsCheckbox;

  /**
   * Ok button to be disabled in case of empty selection
   */
  private JButton okButton = null;

  /**
   * Create new panel
   *
   * @param canSeeRestrictions true if user is allowed to selected restricitons printing
   */
  public PrintSelectionPanel(final boolean canSeeRestrictions) {
    // Construct the interface
    buildUI(canSeeRestrictions);
  }

  /**
   * Construct ourselves
   *
   * @param canSeeRestrictions true if user is allowed to selected restricitons printing
   */
  @SuppressWarnings("serial")
  private void buildUI(final boolean canSeeRestrictions) {

    // Set dimensions
    Dimension size = new Dimension(PrintSelectionPanel.PANEL_WIDTH, PrintSelectionPanel.PANEL_HEIGHT);
    // Setting both the size and the preferred size gives 300 by 270 whether the container places
    // the panel directly or asks for its preferred size.
    this.setSize(size);
    this.setPreferredSize(size);

    // Fill  grid 
    GridBagLayout mainGridbag = new GridBagLayout();
    this.setLayout(mainGridbag);

    // One black line border is shared by the titled borders of the Flight Data and Models boxes.
    Border blacklineBorder = BorderFactory.createLineBorder(Color.black);

    // First row
    JLabel partsPrintedLabel = new JLabel(PrintSelectionPanel.TEXT_ALL_PART_MSG_LABEL);
    // Kept in a field because reset inspects and clicks it, and because its listener cascades its
    // state to every other box.
    this.allPartsCheckbox = new JCheckBox(PrintSelectionPanel.TEXT_ALL_PART_MSG_CHECKBOX);
    this.allPartsCheckbox.setName("allPartsCheckbox");

    Insets insets = new Insets(2, 2, 2, 2);
    // Label and ALL checkbox share grid row 1 in columns 0 and 1; the Flight Data box below spans
    // both columns.
    mainGridbag.setConstraints(partsPrintedLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    mainGridbag.setConstraints(this.allPartsCheckbox, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    this.add(partsPrintedLabel);
    this.add(this.allPartsCheckbox);

    // First big box with flight data details
    TitledBorder flightDataTitleBorder = BorderFactory.createTitledBorder(blacklineBorder, PrintSelectionPanel.TEXT_FLIGHT_DATA);
    final JPanel flightDataPanel = new JPanel();
    flightDataPanel.setBorder(flightDataTitleBorder);
    GridBagLayout flightDataGridbag = new GridBagLayout();
    flightDataPanel.setLayout(flightDataGridbag);

    JCheckBox mainCheckbox = new JCheckBox(PrintSelectionPanel.TEXT_DETAILS);
    mainCheckbox.setName("mainCheckbox");
    // The Details box belongs to no row group, so it needs its own listener to re-evaluate the OK
    // button when the user toggles it.
    mainCheckbox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        PrintSelectionPanel.this.doEmptyCheck();
      }
    });

    flightDataGridbag.setConstraints(mainCheckbox, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    flightDataPanel.add(mainCheckbox);

    mainGridbag.setConstraints(flightDataPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
    this.add(flightDataPanel);

    // Now add a smaller box with headers for model selection
    TitledBorder modelsTitleBorder = BorderFactory.createTitledBorder(blacklineBorder, PrintSelectionPanel.TEXT_MODELS);
    JPanel modelsPanel = new JPanel();
    modelsPanel.setBorder(modelsTitleBorder);
    GridBagLayout modelsGridbag = new GridBagLayout();
    modelsPanel.setLayout(modelsGridbag);
    // The Models box sits under the Details checkbox, in row 1 of the Flight Data box's own grid.
    flightDataGridbag.setConstraints(modelsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
    flightDataPanel.add(modelsPanel);

    // Add column header labels
    JLabel allLabel = new JLabel(PrintSelectionPanel.TEXT_ALL_PROFILES);
    JLabel estLabel = new JLabel(PrintSelectionPanel.TEXT_EST_PROFILES);
    JLabel calcLabel = new JLabel(PrintSelectionPanel.TEXT_CALC_PROFILES);
    JLabel actLabel = new JLabel(PrintSelectionPanel.TEXT_ACT_PROFILES);

    // Column headers occupy row 0, columns 1 to 4, leaving column 0 for the row labels; each
    // profile row puts its checkboxes in the same columns so they line up under these headers.
    modelsGridbag.setConstraints(allLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(allLabel);
    modelsGridbag.setConstraints(estLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(estLabel);
    modelsGridbag.setConstraints(calcLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(calcLabel);
    modelsGridbag.setConstraints(actLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(actLabel);

    // Add row for point profile 
    JLabel pointProfileLabel = new JLabel(PrintSelectionPanel.TEXT_POINT_PROFILE);
    // Row labels are anchored EAST with no fill so they sit right-aligned next to the checkboxes
    // in column 1.
    modelsGridbag.setConstraints(pointProfileLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
    modelsPanel.add(pointProfileLabel);

    // All/Est/Calc/Act flags are added to their respective grids
    JCheckBox ppAllCheckbox = new JCheckBox();
    ppAllCheckbox.setName("ppAllCheckbox");
    modelsGridbag.setConstraints(ppAllCheckbox, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(ppAllCheckbox);
    JCheckBox ppEstCheckbox = new JCheckBox();
    ppEstCheckbox.setName("ppEstCheckbox");
    modelsGridbag.setConstraints(ppEstCheckbox, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(ppEstCheckbox);
    JCheckBox ppCalcCheckbox = new JCheckBox();
    ppCalcCheckbox.setName("ppCalcCheckbox");
    modelsGridbag.setConstraints(ppCalcCheckbox, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(ppCalcCheckbox);
    JCheckBox ppActCheckbox = new JCheckBox();
    ppActCheckbox.setName("ppActCheckbox");
    modelsGridbag.setConstraints(ppActCheckbox, new GridBagConstraints(4, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(ppActCheckbox);

    // Add row for airspace profile 
    JLabel airspaceProfileLabel = new JLabel(PrintSelectionPanel.TEXT_AIRSPACE_PROFILE);
    modelsGridbag.setConstraints(airspaceProfileLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
    modelsPanel.add(airspaceProfileLabel);

    // All/Est/Calc/Act flags are added to their respective grids
    JCheckBox apAllCheckbox = new JCheckBox();
    apAllCheckbox.setName("apAllCheckbox");
    modelsGridbag.setConstraints(apAllCheckbox, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(apAllCheckbox);
    JCheckBox apEstCheckbox = new JCheckBox();
    apEstCheckbox.setName("apEstCheckbox");
    modelsGridbag.setConstraints(apEstCheckbox, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(apEstCheckbox);
    JCheckBox apCalcCheckbox = new JCheckBox();
    apCalcCheckbox.setName("apCalcCheckbox");
    modelsGridbag.setConstraints(apCalcCheckbox, new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(apCalcCheckbox);
    JCheckBox apActCheckbox = new JCheckBox();
    apActCheckbox.setName("apActCheckbox");
    modelsGridbag.setConstraints(apActCheckbox, new GridBagConstraints(4, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    modelsPanel.add(apActCheckbox);

    // Add row for restriction profile
    JLabel restrictionProfileLabel = new JLabel(PrintSelectionPanel.TEXT_RESTRICTION_PROFILE);
    // Restriction widgets get their constraints here but are added to the panel only below, when
    // canSeeRestrictions is true.
    modelsGridbag.setConstraints(restrictionProfileLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

    // All/Est/Calc/Act flags are added to their respective grids
    JCheckBox rsAllCheckbox = new JCheckBox();
    rsAllCheckbox.setName("rsAllCheckbox");
    modelsGridbag.setConstraints(rsAllCheckbox, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    JCheckBox rsEstCheckbox = new JCheckBox();
    rsEstCheckbox.setName("rsEstCheckbox");
    modelsGridbag.setConstraints(rsEstCheckbox, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    JCheckBox rsCalcCheckbox = new JCheckBox();
    rsCalcCheckbox.setName("rsCalcCheckbox");
    modelsGridbag.setConstraints(rsCalcCheckbox, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    JCheckBox rsActCheckbox = new JCheckBox();
    rsActCheckbox.setName("rsActCheckbox");
    modelsGridbag.setConstraints(rsActCheckbox, new GridBagConstraints(4, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // When this is false the restriction boxes are not shown, yet they still exist and still go
    // into the listener lists and into selectionList, so they keep their four mask bits and follow
    // the top ALL box.
    if (canSeeRestrictions) {
      // ... only show those in case user has right to print them
      modelsPanel.add(restrictionProfileLabel);
      modelsPanel.add(rsAllCheckbox);
      modelsPanel.add(rsEstCheckbox);
      modelsPanel.add(rsCalcCheckbox);
      modelsPanel.add(rsActCheckbox);
    }

    // Put various PP/AP/RS checkboxes in capsules
    List<JCheckBox> ppList = new ArrayList<JCheckBox>();
    ppList.add(ppEstCheckbox);
    ppList.add(ppCalcCheckbox);
    ppList.add(ppActCheckbox);
    initGroupListeners(ppList, ppAllCheckbox);

    List<JCheckBox> apList = new ArrayList<JCheckBox>();
    apList.add(apEstCheckbox);
    apList.add(apCalcCheckbox);
    apList.add(apActCheckbox);
    initGroupListeners(apList, apAllCheckbox);

    List<JCheckBox> rsList = new ArrayList<JCheckBox>();
    rsList.add(rsEstCheckbox);
    rsList.add(rsCalcCheckbox);
    rsList.add(rsActCheckbox);
    initGroupListeners(rsList, rsAllCheckbox);

    // allList gathers every box the top ALL box must drive: the three member groups plus a list of
    // the three row All boxes and Details.
    List<List<JCheckBox>> allList = new ArrayList<List<JCheckBox>>();
    allList.add(ppList);
    allList.add(apList);
    allList.add(rsList);

    List<JCheckBox> allAndMainList = new ArrayList<JCheckBox>();
    allAndMainList.add(ppAllCheckbox);
    allAndMainList.add(apAllCheckbox);
    allAndMainList.add(rsAllCheckbox);
    allAndMainList.add(mainCheckbox);
    allList.add(allAndMainList);
    initAllListener(allList, this.allPartsCheckbox);

    // Create list of all checkboxes, ordered from the highest mask bit down
    this.selectionList = new ArrayList<JCheckBox>();
    this.selectionList.add(this.allPartsCheckbox);
    this.selectionList.add(mainCheckbox);
    this.selectionList.add(ppAllCheckbox);
    this.selectionList.addAll(ppList);
    this.selectionList.add(apAllCheckbox);
    this.selectionList.addAll(apList);
    this.selectionList.add(rsAllCheckbox);
    this.selectionList.addAll(rsList);

  }

  /**
   * Enable/disable OK button depending on whether at least one checkbox is selected
   */
  private void doEmptyCheck() {

    // While setOkButton has not been called the check is skipped; the button is only brought up to
    // date by the next listener, setSelectionMask or reset after a button is set.
    if (this.okButton == null)
      return;

    boolean atLeastOne = false;
    // Stops at the first checked box; a panel with nothing checked, as right after buildUI,
    // disables OK.
    Iterator<JCheckBox> i = this.selectionList.iterator();
    while (i.hasNext()) {
      JCheckBox chkBox = i.next();
      if (chkBox.isSelected()) {
        atLeastOne = true;
        break;
      }
    }
    this.okButton.setEnabled(atLeastOne);

  }

  /**
   * Initialize listener for the all-parts checkbox
   *
   * @param allList
   * @param all
   */
  private void initAllListener(final List<List<JCheckBox>> allList, final JCheckBox all) {
    // Selecting ALL checks and disables every other box, so the choice cannot be edited piecemeal;
    // clearing ALL unchecks and re-enables them all, which leaves an empty selection and a
    // disabled OK button.
    all.addActionListener(new ActionListener() {
      @SuppressWarnings("synthetic-access")
      public void actionPerformed(final ActionEvent e) {
        boolean selected = all.isSelected();
        Iterator<List<JCheckBox>> i = allList.iterator();
        while (i.hasNext()) {
          List<JCheckBox> subList = i.next();
          Iterator<JCheckBox> j = subList.iterator();
          while (j.hasNext()) {
            JCheckBox chkBox = j.next();
            // setSelected fires no ActionEvent, so the group listeners do not run for these
            // changes; the row All boxes are set directly because they are in allList too.
            chkBox.setSelected(selected);
            chkBox.setEnabled(!selected);
          }
        }
        PrintSelectionPanel.this.doEmptyCheck();
      }
    });
  }


  /**
   * Initialize listener for profile group checkbox
   *
   * @param group
   * @param all
   */
  private void initGroupListeners(final List<JCheckBox> group, final JCheckBox all) {

    // Add listener to the all flag
    all.addActionListener(new ActionListener() {
      @SuppressWarnings("synthetic-access")
      public void actionPerformed(final ActionEvent e) {
        // A row's All box copies its state to the three members; unlike the top ALL box it leaves
        // them enabled.
        boolean selected = all.isSelected();
        Iterator<JCheckBox> i = group.iterator();
        while (i.hasNext()) {
          JCheckBox chkBox = i.next();
          chkBox.setSelected(selected);
        }
        PrintSelectionPanel.this.doEmptyCheck();
      }
    });

    Iterator<JCheckBox> i = group.iterator();
    while (i.hasNext()) {
      // Each member recomputes its row's All box, which becomes checked only when all three
      // members are: checking Est and Calc leaves All clear, and then checking Act sets it.
      i.next().addActionListener(new ActionListener() {
        @SuppressWarnings("synthetic-access")
        public void actionPerformed(final ActionEvent e) {
          boolean isAllTrue = true;
          Iterator<JCheckBox> j = group.iterator();
          while (j.hasNext()) {
            JCheckBox chkBox = j.next();
            if (!chkBox.isSelected()) {
              isAllTrue = false;
              break;
            }
          }
          // setSelected fires no ActionEvent here either, so this does not trigger the All box's
          // listener and cannot loop back into the members.
          all.setSelected(isAllTrue);
          PrintSelectionPanel.this.doEmptyCheck();
        }
      });
    }
  }

  /**
   * @return current selection mask for instance of this panel
   */
  public int getSelectionMask() {

    // Walks selectionList in order with mask starting at bit 14 and halving at each step; for
    // example Details, point Est and point Calc checked gives 4096 + 1024 + 512 = 5632, and
    // because every bit is distinct, adding equals OR.
    int selectionMask = 0;
    int i = 0;
    int mask = ALL_PARTS;
    while (i < this.selectionList.size()) {
      JCheckBox chkBox = this.selectionList.get(i);
      boolean selected = chkBox.isSelected();
      selectionMask += selected ? mask : 0;
      i++;
      mask = mask / 2;
    }

    return selectionMask;

  }

  /**
   * Check if a specific given field is selected
   *
   * @param field selection mask of the field
   * @return true is the given field is selected
   */
  public boolean isSelected(final int field) {
    // Requires every bit of field to be set, so isSelected(ANY_POINT_PROFILE) is true only when
    // all four point boxes are checked; a field of NOTHING yields true, since any value ANDed with
    // 0 equals 0.
    return (getSelectionMask() & field) == field;
  }

  /**
   * Check if at least one flag from a block specified by the field is selected
   *
   * @param field
   * @return true if at least one flag is selected, false otherwise
   */
  public boolean isAnySelected(final int field) {
    int actualMask = getSelectionMask();
    // True if any bit of field is set; the mask uses at most bit 14, so it is never negative and
    // the comparison acts as a non-zero test, while a field of NOTHING yields false.
    return (actualMask & field) > 0;
  }

  /**
   * Set selection mask
   *
   * @param selectionMask the selectionMask to set
   */
  public void setSelectionMask(final int selectionMask) {

    // The full value 16383 goes through reset so the ALL listener also disables the other boxes;
    // any other value sets the boxes one by one without changing their enabled state or firing
    // their listeners.
    if (selectionMask == EVERYTHING_SELECTED) {
      reset();
    }
    else {
      int i = 0;
      int mask = ALL_PARTS;
      while (i < this.selectionList.size()) {
        // Example: FLIGHT_DATA_MAIN + POINT_PROFILE_EST = 4096 + 1024 = 5120 checks Details and
        // point Est and clears all others, including the point All box, which is not recomputed
        // from its members here.
        boolean selected = (selectionMask & mask) == mask;
        this.selectionList.get(i).setSelected(selected);
        i++;
        mask = mask / 2;
      }
    }

    // Direct setSelected calls run no listeners, so the OK button is refreshed explicitly.
    doEmptyCheck();
  }

  /**
   * Reset selection
   */
  public void reset() {
    // Investigate current state of the control top checkbox controlling all others
    if (!this.allPartsCheckbox.isSelected()) {
      // If not selected notify top control about state change
      this.allPartsCheckbox.doClick();
    }
    // doClick fires the ALL listener, which checks and disables every box; if ALL was already
    // checked the boxes keep whatever state they had, and OK is enabled either way.
    if (this.okButton != null) {
      this.okButton.setEnabled(true);
    }
  }

  /**
   * @return Returns the okButton.
   */
  public JButton getOkButton() {
    return this.okButton;
  }

  /**
   * @param okButton The okButton to set.
   */
  public void setOkButton(final JButton okButton) {
    // Storing the button does not re-evaluate it; its enabled state is set by the next listener,
    // setSelectionMask or reset.
    this.okButton = okButton;
  }


}
