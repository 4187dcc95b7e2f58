/*
 * Wraps a list of regulation description strings in a scroll pane that fills the whole panel. The
 * list starts with no entries; callers fill it through the list getter and reach the scrolling
 * viewport through the scroll pane getter.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel containing a list showing the regulation descriptions for the query made
 * 
 */
public class AdpHistoryReplyPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private final JList<String> regulationDescriptionList = new JList<String>();
    private final JScrollPane regulationDescriptionScrollPane;

    public AdpHistoryReplyPanel() {
        super(new BorderLayout());

        this.regulationDescriptionList.setName("RegulationDescription");
        // The list sits in the scroll pane's viewport, so it scrolls when it holds more entries
        // than fit.
        this.regulationDescriptionScrollPane = new JScrollPane(regulationDescriptionList);
        this.regulationDescriptionScrollPane.setOpaque(true);

        add(regulationDescriptionScrollPane, BorderLayout.CENTER);
    }

    public JList<String> getRegulationDescriptionList() {
        return this.regulationDescriptionList;
    }

    public JScrollPane getRegulationDescriptionScrollPane() {
        return this.regulationDescriptionScrollPane;
    }
}
