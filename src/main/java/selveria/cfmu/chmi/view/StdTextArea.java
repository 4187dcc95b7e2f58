/*
 * Without upper-case mode the default document is kept; with it, a PlainDocument subclass converts
 * each inserted string before storing it.
 */
package selveria.cfmu.chmi.view;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text area that may turn typed letters to upper case.
 */
public class StdTextArea extends JTextArea {
    private static final long serialVersionUID = 1L;

    public StdTextArea(final boolean upperCase) {
        if (upperCase) {
            setDocument(new PlainDocument() {
                private static final long serialVersionUID = 1L;

                @Override
                public void insertString(int offset, String text, AttributeSet attributes)
                        throws BadLocationException {
                    // The conversion sits in the document, so pasted text and text set by code are
                    // upper-cased too, not only typed keys; null is passed on as null.
                    super.insertString(offset, text == null ? null : text.toUpperCase(), attributes);
                }
            });
        }
    }
}
