package selveria.cfmu.chmi.view;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field with a maximum length whose typed text is restricted by type: {@link #NUMERIC}
 * keeps digits only, {@link #UPPERCASE} turns letters to upper case, {@link #ANY} keeps the text.
 * {@link #setAllowedCharacters(String)} further restricts the characters.
 */
public class StdTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    public static final int NUMERIC = 0;
    public static final int ANY = 1;
    public static final int UPPERCASE = 2;

    private final int maxLength;
    private final int type;
    private String allowedCharacters;

    public StdTextField(int maxLength, int type) {
        this(maxLength, type, maxLength, false);
    }

    public StdTextField(int maxLength, int type, boolean rightAligned) {
        this(maxLength, type, maxLength, rightAligned);
    }

    public StdTextField(int maxLength, int type, int columns, boolean rightAligned) {
        super(columns);
        this.maxLength = maxLength;
        this.type = type;
        setDocument(new RestrictedDocument());
        if (rightAligned) {
            setHorizontalAlignment(RIGHT);
        }
    }

    /** Only these characters may be typed (after the type's conversion); null allows all. */
    public void setAllowedCharacters(String allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
    }

    private class RestrictedDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            if (text == null) {
                return;
            }
            StringBuilder kept = new StringBuilder();
            for (char c : (type == UPPERCASE ? text.toUpperCase() : text).toCharArray()) {
                if ((type != NUMERIC || Character.isDigit(c))
                        && (allowedCharacters == null || allowedCharacters.indexOf(c) >= 0)) {
                    kept.append(c);
                }
            }
            int room = maxLength > 0 ? maxLength - getLength() : kept.length();
            if (room > 0) {
                super.insertString(offset, kept.length() > room ? kept.substring(0, room) : kept.toString(), attributes);
            }
        }
    }
}
