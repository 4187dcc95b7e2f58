/*
 * Holds one read-only, line-wrapping text area under an untitled border, exposed through its
 * getter so callers can show a reply message.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class BookedRerouteReplyPanel
        extends JPanel
{

    private final JTextArea   messageTextArea;

    private static final long serialVersionUID = 1L;


    public BookedRerouteReplyPanel()
    {
        super();
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(""));

        // Added straight to the panel without a scroll pane, so long text grows the area instead
        // of scrolling.
        messageTextArea = new JTextArea();
        messageTextArea.setLineWrap(true);
        messageTextArea.setEditable(false);
        add(messageTextArea, BorderLayout.CENTER);
    }


    public JTextArea getMessageTextArea()
    {
        return messageTextArea;
    }

}
