/*
 * Shows a flight's point profile as one of two tables, elapsed flying time or actual time, stacked
 * in a CardLayout below a header. The header holds a vector-elements checkbox and a pair of radio
 * buttons for the time format. The panel adds no listeners itself. Outside code reads the controls
 * and tables through the getters, fills the table models, and calls show with CARD_ELAPSED or
 * CARD_ACTUAL to switch the visible table.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PointProfilePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * These are the card keys used when the scroll panes are added. Calling show with any other
     * name leaves the current card in place.
     */
    public static final String CARD_ELAPSED = "Elapse";

    public static final String CARD_ACTUAL = "Actual";

    private JCheckBox vectorElementsCheckBox;

    private JRadioButton elapsedFlyingTimeRadioButton;

    private JRadioButton actualTimeRadioButton;

    /**
     * This table is created at declaration, while the actual-time table is created in the
     * constructor. Both exist before the scroll panes wrap them.
     */
    private JTable profilesElapseTable = new JTable();

    private JTable profilesActualTable;

    private JScrollPane profilesElapseScrollpane;

    private JScrollPane profilesActualScrollpane;

    private CardLayout cardLayout;

    private JPanel cardPanel;

    public PointProfilePanel()
    {
        super(new BorderLayout());

        profilesElapseTable.setName("FlightPointProfileElapseTable");
        profilesElapseScrollpane = new JScrollPane(profilesElapseTable);
        profilesElapseScrollpane.getViewport().setOpaque(true);
        profilesElapseScrollpane.setAutoscrolls(true);

        profilesActualTable = new JTable();
        profilesActualTable.setName("FlightPointProfileActualTable");
        profilesActualScrollpane = new JScrollPane(profilesActualTable);
        profilesActualScrollpane.getViewport().setOpaque(true);
        profilesActualScrollpane.setAutoscrolls(true);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        // CardLayout first shows the first card added, so the elapsed table is visible until show
        // is called.
        cardPanel.add(profilesElapseScrollpane, CARD_ELAPSED);
        cardPanel.add(profilesActualScrollpane, CARD_ACTUAL);

        add(createHeaderPanel(), BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the header controls and stores them in the fields as a side effect, so it must run
     * before any getter is used. The constructor calls it once.
     */
    private JComponent createHeaderPanel()
    {
        vectorElementsCheckBox = new JCheckBox("Show Vector Elements");
        elapsedFlyingTimeRadioButton = new JRadioButton("Show Elapsed Flying Time");
        elapsedFlyingTimeRadioButton.setName("ElapsedFlyingTime");
        elapsedFlyingTimeRadioButton.setMnemonic('l');
        actualTimeRadioButton = new JRadioButton("Show Actual Time");
        actualTimeRadioButton.setName("ActualTime");
        actualTimeRadioButton.setMnemonic('u');
        // The ButtonGroup makes the two radio buttons exclusive. It is only a local, and neither
        // button is selected at first, so the visible card and the radio state stay apart until
        // outside code syncs them.
        final ButtonGroup bgTimeFormat = new ButtonGroup();
        bgTimeFormat.add(elapsedFlyingTimeRadioButton);
        bgTimeFormat.add(actualTimeRadioButton);
        final JPanel timeFormatPanel = new JPanel();
        timeFormatPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        timeFormatPanel.add(elapsedFlyingTimeRadioButton);
        timeFormatPanel.add(actualTimeRadioButton);

        final JComponent header = Box.createHorizontalBox();
        header.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
        header.add(vectorElementsCheckBox);
        // The two glues split the spare width equally, so the time-format panel sits centred in
        // the space to the right of the checkbox.
        header.add(Box.createHorizontalGlue());
        header.add(timeFormatPanel);
        header.add(Box.createHorizontalGlue());

        return header;
    }

    public JRadioButton getActualTimeRadioButton()
    {
        return actualTimeRadioButton;
    }

    public JRadioButton getElapsedFlyingTimeRadioButton()
    {
        return elapsedFlyingTimeRadioButton;
    }

    public JCheckBox getVectorElementsCheckBox()
    {
        return vectorElementsCheckBox;
    }

    public JScrollPane getProfilesActualScrollpane()
    {
        return profilesActualScrollpane;
    }

    public JTable getProfilesActualTable()
    {
        return profilesActualTable;
    }

    public JScrollPane getProfilesElapseScrollpane()
    {
        return profilesElapseScrollpane;
    }

    public JTable getProfilesElapseTable()
    {
        return profilesElapseTable;
    }

    public void show(String cardName)
    {
        cardLayout.show(cardPanel, cardName);
    }
}
