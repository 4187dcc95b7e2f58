/*
 * Turns the three DocumentListener callbacks into one textChanged call that carries the document's
 * full current text. Subclasses therefore react to the resulting text rather than to the
 * individual edit.
 */
package selveria.cfmu.chmi.view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A document listener told of the whole new text on every change.
 */
public abstract class DocumentAdapter implements DocumentListener {

    protected abstract void textChanged(String newText);

    @Override
    public void insertUpdate(DocumentEvent e) {
        fire(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        fire(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        fire(e.getDocument());
    }

    private void fire(Document document) {
        try {
            // Reading from 0 for getLength characters stays inside the document, so a
            // BadLocationException is not expected and is rethrown unchecked. changedUpdate also
            // comes through here for attribute-only changes, passing the same text again.
            textChanged(document.getText(0, document.getLength()));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
