/*
 * Builds the Tower Departure side panel: a clock label on top, a central column of touch-screen
 * buttons, and a bottom column holding the suspended-flights and toolbox toggles. The panel only
 * creates and arranges components and sets their fonts; it registers no listeners, so behaviour is
 * attached by other code through the getters. The toggle buttons start with the HIDE_ACT,
 * HIDE_SUSPENDED and OPEN_TOOLBOX texts, and the other constant of each pair is not used here.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.RepeatableTouchScreenButton;
import selveria.cfmu.chmi.view.atfcm.TouchScreenButton;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel with the clock and the list of buttons of the Tower Departure screen.
 */
public class TowerDepartureQueryPanel extends javax.swing.JPanel {

  private static final long serialVersionUID = 1L;

  public static final String OPEN_TOOLBOX = "TOOLBOX >>";
  public static final String CLOSE_TOOLBOX = "<< TOOLBOX";
  public static final String HIDE_ACT = "HIDE ACT";
  public static final String SHOW_ACT = "SHOW ACT";
  public static final String HIDE_SUSPENDED = "<<";
  public static final String SHOW_SUSPENDED = ">>";

  /**
   * Up and down use the repeatable button type and show icons instead of text; every other button
   * is a plain TouchScreenButton with a text label.
   */
  private final RepeatableTouchScreenButton upButton;
  private final RepeatableTouchScreenButton downButton;
  
  private final TouchScreenButton refreshButton;
  private final TouchScreenButton taxiUpdButton;
  private final TouchScreenButton ctopUpdButton;
  private final TouchScreenButton readyButton;
  private final TouchScreenButton toolboxButton;
  private final TouchScreenButton suspendedFlightsButton;
  private final TouchScreenButton showHideActButton;
  private final TouchScreenButton infoButton;
  private final JLabel clockLabel;

  public TowerDepartureQueryPanel() {
    super(new BorderLayout());

    final Icon upIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/icon_up.gif");
    final Icon downIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/icon_down.gif");

    upButton = new RepeatableTouchScreenButton(upIcon);
    downButton = new RepeatableTouchScreenButton(downIcon);
    
    refreshButton = new TouchScreenButton("REFRESH");
    taxiUpdButton = new TouchScreenButton("TAXI UPD");
    // The button stored as ctopUpdButton displays SHIFT TOT.
    ctopUpdButton = new TouchScreenButton("SHIFT TOT");
    readyButton = new TouchScreenButton("READY");
    toolboxButton = new TouchScreenButton(OPEN_TOOLBOX);
    suspendedFlightsButton = new TouchScreenButton(HIDE_SUSPENDED);
    final JPanel toolboxPanel = new JPanel();
    toolboxPanel.add(toolboxButton);
    
    showHideActButton = new TouchScreenButton(HIDE_ACT);
    infoButton = new TouchScreenButton("INFO");

    // Starts with empty text, so a time appears only once other code sets it through
    // getClockLabel.
    clockLabel = new JLabel("", SwingConstants.CENTER);
    clockLabel.setBorder(BorderFactory.createEtchedBorder());
    // A default JPanel uses FlowLayout, so the label keeps its preferred width rather than being
    // stretched across the whole NORTH region.
    final JPanel clockPanel = new JPanel();
    clockPanel.add(clockLabel);

    // The same FlowLayout wrapping keeps the vertical button box at its natural size, centred in
    // the CENTER region.
    final JPanel pnlButtonsContainer = new JPanel();
    final Box buttonsBox = Box.createVerticalBox();

    buttonsBox.add(upButton);
    buttonsBox.add(downButton);
    // The gap between groups of buttons is half the up button's maximum height. The int cast binds
    // before the division, so a height of 41.0 gives 41 / 2 = 20 pixels.
    buttonsBox.add(Box.createVerticalStrut((int) upButton.getMaximumSize().getHeight() / 2));
    buttonsBox.add(refreshButton);
    buttonsBox.add(Box.createVerticalStrut((int) upButton.getMaximumSize().getHeight() / 2));
    buttonsBox.add(showHideActButton);
    buttonsBox.add(infoButton);
    buttonsBox.add(Box.createVerticalStrut((int) upButton.getMaximumSize().getHeight() / 2));
    buttonsBox.add(taxiUpdButton);
    buttonsBox.add(ctopUpdButton);
    buttonsBox.add(readyButton);
    pnlButtonsContainer.add(buttonsBox);

    final JPanel pnlSouthContainer = new JPanel();
    final Box pnlSouthButtons = Box.createVerticalBox();

    pnlSouthButtons.add(suspendedFlightsButton);

    pnlSouthButtons.add(toolboxButton);

    pnlSouthContainer.add(pnlSouthButtons);

    // BorderLayout gives the clock the top, the main button column the centre, and the suspended
    // and toolbox toggles the bottom.
    add(clockPanel, BorderLayout.NORTH);
    add(pnlButtonsContainer, BorderLayout.CENTER);
    add(pnlSouthContainer, BorderLayout.SOUTH);
    
    // Set fonts
    Font defaultFont = new java.awt.Font("Dialog", Font.PLAIN, 12);
    // Every label and button here gets the same fixed 12-point plain Dialog font, hard-coded
    // rather than read from preferences as ToolboxPanel does.
    clockLabel.setFont(defaultFont);
    upButton.setFont(defaultFont);
    downButton.setFont(defaultFont);
    refreshButton.setFont(defaultFont);
    taxiUpdButton.setFont(defaultFont);
    ctopUpdButton.setFont(defaultFont);
    readyButton.setFont(defaultFont);
    toolboxButton.setFont(defaultFont);
    suspendedFlightsButton.setFont(defaultFont);
    showHideActButton.setFont(defaultFont);
    infoButton.setFont(defaultFont);


  }

  /**
   * @return the clockLabel
   */
  public JLabel getClockLabel() {
    return clockLabel;
  }

  /**
   * @return the ctopUpdButton
   */
  public TouchScreenButton getCtopUpdButton() {
    return ctopUpdButton;
  }

  /**
   * @return the downButton
   */
  public RepeatableTouchScreenButton getDownButton() {
    return downButton;
  }

  /**
   * @return the infoButton
   */
  public TouchScreenButton getInfoButton() {
    return infoButton;
  }

  /**
   * @return the readyButton
   */
  public TouchScreenButton getReadyButton() {
    return readyButton;
  }

  /**
   * @return the refreshButton
   */
  public TouchScreenButton getRefreshButton() {
    return refreshButton;
  }

  /**
   * @return the showHideActButton
   */
  public TouchScreenButton getShowHideActButton() {
    return showHideActButton;
  }

  /**
   * @return the suspendedFlightsButton
   */
  public TouchScreenButton getSuspendedFlightsButton() {
    return suspendedFlightsButton;
  }

  /**
   * @return the taxiUpdButton
   */
  public TouchScreenButton getTaxiUpdButton() {
    return taxiUpdButton;
  }

  /**
   * @return the toolboxButton
   */
  public TouchScreenButton getToolboxButton() {
    return toolboxButton;
  }

  /**
   * @return the upButton
   */
  public RepeatableTouchScreenButton getUpButton() {
    return upButton;
  }

}
