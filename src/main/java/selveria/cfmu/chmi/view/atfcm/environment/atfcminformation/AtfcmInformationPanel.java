/*
 * Builds a read-only text display with a fixed preferred size: a centred heading above a
 * scrollable text area. Nothing here ever sets its text; callers supply it through getTextArea.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atfcminformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * ATFCM information main panel
 * 
 */
public class AtfcmInformationPanel extends JPanel {

    /** */
    private static final long serialVersionUID = 1L;

    /**
     * area to display the text
     */
    private JTextArea textArea;

    /**
     * Constructor for AtfcmInformationPanel.
     */
    public AtfcmInformationPanel() {

        // With BorderLayout, the scroll pane added without a constraint lands in CENTER and takes
        // all the space below the title.
        super(new BorderLayout());
        setPreferredSize(new Dimension(630, 400));

        final JLabel title = new JLabel("System / General / Daily broadcast");
        title.setHorizontalAlignment(SwingConstants.CENTER);
        add(title, BorderLayout.NORTH);

        textArea = new JTextArea();
        textArea.setName("ATFCMInformation");
        textArea.setEditable(false);
        final JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setOpaque(true);
        add(scrollPane);

    }

    /**
     * @return the textArea
     */
    public JTextArea getTextArea() {
        // Returns the live area, so any text set on it shows in the panel at once.
        return textArea;
    }

}
