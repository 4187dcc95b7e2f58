/*
 * Lays out a header row above a scrollable list of strings. The header holds three buttons and
 * three placeholder labels in a monospaced font, separated by fixed-width struts so each keeps a
 * set horizontal position. The constructor sets no list model and no listeners. The getters return
 * the buttons, the list and its scroll pane.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.anm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * This class represents the ANM List Panel.
 */
public class ListPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JButton sequenceButton;
    private final JButton fmpButton;
    private final JButton regulationButton;
    private final JList<String> anmList;
    private final JScrollPane listScrollPane;

    /**
     * Create the panel.
     */
    public ListPanel() {
        super(new BorderLayout());
        // The monospaced font is one point larger than the default label font. For example, a
        // 12-point label font gives 13 points here.
        Font nonProportionalFont = new Font(
            Font.MONOSPACED, Font.PLAIN, new JLabel().getFont().getSize() + 1);

        sequenceButton = new JButton("Seq");
        sequenceButton.setFont(nonProportionalFont);
        sequenceButton.setName("SequenceButton");
        // BoxLayout respects maximum sizes, so setting maximum and preferred to the same 70x20
        // stops the button from stretching or growing along the row.
        sequenceButton.setMaximumSize(new Dimension(70, 20));
        sequenceButton.setPreferredSize(new Dimension(70, 20));
        // This places the text to the left of the icon, so it only matters once an icon is set.
        sequenceButton.setHorizontalTextPosition(SwingConstants.LEFT);
        sequenceButton.setMnemonic('S');
        // The 1-pixel margin leaves room for the text inside the 20-pixel height.
        sequenceButton.setMargin(new Insets(1, 1, 1, 1));

        fmpButton = new JButton("FMP");
        fmpButton.setFont(nonProportionalFont);
        fmpButton.setName("FMPButton");
        fmpButton.setMaximumSize(new Dimension(70, 20));
        fmpButton.setPreferredSize(new Dimension(70, 20));
        fmpButton.setHorizontalTextPosition(SwingConstants.LEFT);
        fmpButton.setMnemonic('P');
        fmpButton.setMargin(new Insets(1, 1, 1, 1));

        regulationButton = new JButton("Regulation");
        regulationButton.setFont(nonProportionalFont);
        regulationButton.setName("RegulationButton");
        // The wider 100 pixels fits the longer "Regulation" text.
        regulationButton.setMaximumSize(new Dimension(100, 20));
        regulationButton.setPreferredSize(new Dimension(100, 20));
        regulationButton.setHorizontalTextPosition(SwingConstants.LEFT);
        // Swing maps the lowercase 'g' to the G key and underlines the first g in "Regulation".
        regulationButton.setMnemonic('g');
        regulationButton.setMargin(new Insets(1, 1, 1, 1));

        JLabel areaConcernedLabel = new JLabel("--STATE--");
        areaConcernedLabel.setFont(nonProportionalFont);

        JLabel flightLevelLabel = new JLabel("--FL--");
        flightLevelLabel.setFont(nonProportionalFont);

        JLabel fromToLabel = new JLabel("--FROM/TO--");
        fromToLabel.setFont(nonProportionalFont);

        final JPanel firstPanel = new JPanel();
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.X_AXIS));
        // This caps how far the header row can grow, at 1000x40.
        firstPanel.setMaximumSize(new Dimension(1000, 40));
        firstPanel.add(sequenceButton);
        // The strut widths of 2, 60, 55, 15 and 15 pixels set where each label and button sits
        // along the row.
        firstPanel.add(Box.createHorizontalStrut(2));
        firstPanel.add(fmpButton);
        firstPanel.add(Box.createHorizontalStrut(60));
        firstPanel.add(areaConcernedLabel);
        firstPanel.add(Box.createHorizontalStrut(55));
        firstPanel.add(flightLevelLabel);
        firstPanel.add(Box.createHorizontalStrut(15));
        firstPanel.add(fromToLabel);
        firstPanel.add(Box.createHorizontalStrut(15));
        firstPanel.add(regulationButton);

        final JPanel listPanel = new JPanel(new BorderLayout());
        anmList = new JList<String>();
        anmList.setName("ANMList");
        listScrollPane = new JScrollPane(anmList);
        // With the horizontal bar disabled, list rows wider than the viewport are clipped instead
        // of scrolled.
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listPanel.add(listScrollPane, BorderLayout.CENTER);

        JPanel tmpPanel = new JPanel(new BorderLayout());
        // Placing the row in WEST keeps it at its preferred width at the left, instead of
        // stretching it across the panel.
        tmpPanel.add(firstPanel, BorderLayout.WEST);

        add(tmpPanel, BorderLayout.NORTH);
        add(listPanel, BorderLayout.CENTER);

        // Minimum and preferred sizes are both 600x200, which is the size the enclosing scroll
        // pane works from.
        this.setMinimumSize(new Dimension(600, 200));
        this.setPreferredSize(new Dimension(600, 200));
    }

    /**
     * The list has its default empty model. Filling it is left to the caller.
     */
    public JList<String> getAnmList() {
        return anmList;
    }

    public JButton getFmpButton() {
        return fmpButton;
    }

    public JButton getRegulationButton() {
        return regulationButton;
    }

    public JButton getSequenceButton() {
        return sequenceButton;
    }

    /**
     * Returns the inner scroll pane that holds the list.
     */
    public JScrollPane getListScrollPane() {
        return listScrollPane;
    }

}
