/*
 * Builds a read-only summary panel for a booked reroute: a grid of captioned value labels in two
 * groups, above a scrolling message area. The constructor creates and lays out every component
 * once, and the panel never fills in any value itself. Callers write into the empty value labels,
 * the message text area and the untitled border through the getters, so the panel keeps no data
 * beyond those component references.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class BookedRerouteQueryPanel
        extends JPanel
{

    /**
     * Value label for the route caption; like the other five value labels it starts with no text
     * and is filled only by callers through its getter.
     */
    private final JLabel      stdRouteValueLabel;

    private final JLabel      routeLengthValueLabel;

    private final JLabel      mostPanelRegValueLabel;

    private final JLabel      newTotValueLabel;

    private final JLabel      eetValueLabel;

    private final JLabel      delayValueLabel;

    /**
     * Read-only, word-wrapped text area inside a scroll pane along the bottom of the panel;
     * callers set its text.
     */
    private final JTextArea   messageStatusTextArea;

    /**
     * Border of the whole panel, created with an empty title so callers can set one later through
     * getTitleBorder.
     */
    private final TitledBorder titleBorder;

    private static final long serialVersionUID = 1L;


    public BookedRerouteQueryPanel()
    {
        super();
        setLayout(new BorderLayout());

        titleBorder = new TitledBorder(""); 
        setBorder(titleBorder);

        JLabel stdRouteLabel = new JLabel("Route");
        stdRouteValueLabel = new JLabel();
        JLabel routeLengthLabel = new JLabel("Route Length");
        routeLengthValueLabel = new JLabel();
        
        JLabel mostPanelRegLabel = new JLabel("Most Penalising Regulation");
        mostPanelRegValueLabel = new JLabel();
        JLabel newTotLabel = new JLabel("NEW TOT");
        newTotValueLabel = new JLabel();

        JLabel eetLabel = new JLabel("EET");
        eetValueLabel = new JLabel();

        JLabel delayLabel = new JLabel("Delay");
        delayValueLabel = new JLabel();
        JPanel messageStatusPanel = new JPanel(new BorderLayout());
        messageStatusTextArea = new JTextArea();

        // Read-only with an explicit white background; with wrapping at word boundaries the area
        // tracks the viewport width, so long messages need only vertical scrolling.
        messageStatusTextArea.setEditable(false);
        messageStatusTextArea.setBackground(Color.white);
        messageStatusTextArea.setLineWrap(true);
        messageStatusTextArea.setWrapStyleWord(true);
        JScrollPane messageStatusScrollPane = new JScrollPane(messageStatusTextArea);
        messageStatusScrollPane.setAutoscrolls(true);
        messageStatusPanel.add(messageStatusScrollPane, BorderLayout.CENTER);
        messageStatusPanel.setBorder(new TitledBorder(""));

        // BorderLayout.SOUTH uses the preferred height, so the message area takes 150 pixels at
        // the bottom and the grid above gets the rest.
        messageStatusPanel.setPreferredSize(new Dimension(300, 150));

        // Shared padding for every grid cell: 5 pixels on each side, so neighbouring cells end up
        // 10 pixels apart.
        Insets uiInsets = new Insets(5, 5, 5, 5);

        JPanel mainPanel=new JPanel(new GridBagLayout());
        
        // Left group, columns 0 and 1: captions anchored EAST sit right against their
        // WEST-anchored values; all weights are 0, so the grid keeps its preferred size and
        // GridBagLayout centres it in mainPanel.
        mainPanel.add(stdRouteLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(stdRouteValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        // A 50-pixel strut in column 2 on each of the three rows separates the left caption/value
        // group from the right one in columns 3 and 4.
        mainPanel.add(Box.createHorizontalStrut(50), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        
        mainPanel.add(routeLengthLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(routeLengthValueLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(Box.createHorizontalStrut(50), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        
        mainPanel.add(mostPanelRegLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(mostPanelRegValueLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(Box.createHorizontalStrut(50), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));

        // Right group, columns 3 and 4, rows 0 to 2, with the same anchors as the left group.
        mainPanel.add(newTotLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(newTotValueLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));

        mainPanel.add(eetLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(eetValueLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        
        mainPanel.add(delayLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(delayValueLabel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, uiInsets, 0, 0));
        
        // The grid in the centre takes whatever space the bottom message panel leaves.
        add(mainPanel, BorderLayout.CENTER);
        add(messageStatusPanel,  BorderLayout.SOUTH);

    }


    public JLabel getDelayValueLabel()
    {
        return delayValueLabel;
    }


    public JLabel getEetValueLabel()
    {
        return eetValueLabel;
    }


    public JTextArea getMessageStatusTextArea()
    {
        return messageStatusTextArea;
    }


    public JLabel getMostPanelRegValueLabel()
    {
        return mostPanelRegValueLabel;
    }


    public JLabel getNewTotValueLabel()
    {
        return newTotValueLabel;
    }


    public JLabel getRouteLengthValueLabel()
    {
        return routeLengthValueLabel;
    }


    public JLabel getStdRouteValueLabel()
    {
        return stdRouteValueLabel;
    }


    /**
     * Returns the panel's own border instance, so a title set on it applies to this panel.
     */
    public TitledBorder getTitleBorder()
    {
        return titleBorder;
    }

}
