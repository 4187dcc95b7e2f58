/*
 * Builds the reply area of the flight history browser: an event table inside a scroll pane, with a
 * count label above it on the right. The constructor only creates and arranges the components;
 * callers set the table model and the label text through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flighthistory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class FlightHistoryReplyPanel extends JPanel
{

   private static final long serialVersionUID = 1L;
   private final JTable flightHistoryTable;
   private final JLabel eventCountLabel;

   public FlightHistoryReplyPanel()
   {
      super(new BorderLayout());
      flightHistoryTable = new JTable();
      flightHistoryTable.setName("EventListTable");
      JScrollPane tableScrollPane = new JScrollPane(flightHistoryTable);
      // Horizontal scrolling is disabled, so the table's columns must fit the visible width;
      // vertical scrolling appears only when the rows overflow.
      tableScrollPane
            .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      tableScrollPane
            .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      // The label starts empty and sits at EAST of a panel placed NORTH, so its text shows
      // right-aligned above the table.
      eventCountLabel = new JLabel("");
      eventCountLabel.setName("EventCountsLabel");

      JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.add(eventCountLabel, BorderLayout.EAST);

      add(tableScrollPane, BorderLayout.CENTER);
      add(infoPanel, BorderLayout.NORTH);
   }

   /**
    * @return Returns the table.
    */
   public JTable getFlightHistoryTable()
   {
      return flightHistoryTable;
   }

   /**
    * @return Returns the eventCountLabel.
    */
   public JLabel getEventCountLabel()
   {
      return eventCountLabel;
   }
   
}
