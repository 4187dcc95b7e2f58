/*
 * Stacks a card panel and a query panel in a vertical ChmiDefaultDividerPane inside a scroll pane.
 * The card panel switches, by the two card-name constants, between a reply panel and a tab pane.
 * Callers put content in with setReplyComponent, setQueryComponent and addPane, and choose the
 * visible card with showCard.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.view.ChmiDefaultDividerPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Holds both the query and the reply part of the Tower Departure screen.
 */
public class TowerDepartureQueryReplyPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  private final JPanel queryPanel = new JPanel(new BorderLayout());
  private final JPanel replyPanel;
  private final CardLayout cardLayout;
  private final JPanel cardPanel;

  public static final String DEPARTURE_LIST_CARD_REPLY = "departureListreply";
  public static final String FLIGHT_INFO_DATA_CARD_REPLY = "flightInforeply";

  private final ChmiDefaultDividerPane dividerPane;
  private final JTabbedPane tabPane;

  public TowerDepartureQueryReplyPanel() {
    super(new BorderLayout());
    queryPanel.setBorder(BorderFactory.createEtchedBorder());
    replyPanel = new JPanel(new BorderLayout());

    tabPane = new JTabbedPane();

    //JTabbedPane serves as innercomponent of panel with card layout
    cardPanel = new JPanel();
    cardLayout = new CardLayout();
    cardPanel.setLayout(cardLayout);
    cardPanel.add(DEPARTURE_LIST_CARD_REPLY, this.replyPanel);
    cardPanel.add(FLIGHT_INFO_DATA_CARD_REPLY, this.tabPane);

    //card panel is added to divider pane
    dividerPane = new ChmiDefaultDividerPane(ChmiDividerPane.Orientation.VERTICAL, cardPanel, queryPanel);
    dividerPane.setResizeWeightSide(ChmiDividerPane.Side.TOP);
    dividerPane.setDefaultCloseSide(ChmiDividerPane.Side.REPLY);

    final JScrollPane mainScrollPane = new JScrollPane();
    mainScrollPane.setBorder(null);
    mainScrollPane.setViewportView(dividerPane);

    add(mainScrollPane, BorderLayout.CENTER);

    setPreferredSize(new Dimension(1050, 700));
  }

  /**
   * CardLayout shows the first card added, the reply panel, until this is called. A name matching
   * neither constant leaves the current card in place.
   */
  public void showCard(String toShow) {
    cardLayout.show(cardPanel, toShow);

  }

  /**
   * Tabs go into the second card, so they are visible only after
   * showCard(FLIGHT_INFO_DATA_CARD_REPLY).
   */
  public void addPane(final String tabName, final Component component) {
    tabPane.add(tabName, component);

  }

  /**
   * Keeps at most one component: the previous content is removed before the new one is added to
   * the centre.
   */
  public void setReplyComponent(Component component) {
    replyPanel.removeAll();
    replyPanel.add(component, BorderLayout.CENTER);
  }

  public void setQueryComponent(Component component) {
    queryPanel.removeAll();
    queryPanel.add(component, BorderLayout.CENTER);
  }

}
