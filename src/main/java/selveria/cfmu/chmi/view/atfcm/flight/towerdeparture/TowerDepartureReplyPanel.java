/*
 * Places a card panel holding the departure flight list and flight detail panels in the centre,
 * with a ToolboxPanel fixed below it. All four components are created once and exposed through
 * getters, so other code switches cards with getCardLayout().show(getListPanel(), name).
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * This panel contains the reply part of the Tower Departure application.
 */
public class TowerDepartureReplyPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private final DepartureFlightListPanel departureFlightListPanel = new DepartureFlightListPanel();
  private final DepartureFligthDetailPanel departureFlightDetailPanel = new DepartureFligthDetailPanel();
  private final JPanel listPanel;
  private final CardLayout cardLayout;
  private final ToolboxPanel toolboxPanel = new ToolboxPanel();

  public TowerDepartureReplyPanel() {
    super(new BorderLayout());

    cardLayout = new CardLayout();
    listPanel = new JPanel(cardLayout);

    // The card names are plain string literals, so show must be passed exactly
    // "departureFlightList" or "departureFlightDetail". The list is added first, so CardLayout
    // shows it until another card is chosen.
    listPanel.add(departureFlightListPanel, "departureFlightList");
    listPanel.add(departureFlightDetailPanel, "departureFlightDetail");

    add(listPanel, BorderLayout.CENTER);

    add(toolboxPanel, BorderLayout.SOUTH);
  }

  /**
   * @return the cardLayout
   */
  public CardLayout getCardLayout() {
    return cardLayout;
  }

  /**
   * @return the departureFlightDetailPanel
   */
  public DepartureFligthDetailPanel getDepartureFlightDetailPanel() {
    return departureFlightDetailPanel;
  }

  /**
   * @return the departureFlightListPanel
   */
  public DepartureFlightListPanel getDepartureFlightListPanel() {
    return departureFlightListPanel;
  }

  /**
   * @return the listPanel
   */
  public JPanel getListPanel() {
    return listPanel;
  }

  /**
   * @return the toolboxPanel
   */
  public ToolboxPanel getToolboxPanel() {
    return toolboxPanel;
  }

}
