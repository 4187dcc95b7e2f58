/*
 * Builds HTML option dialogs with JOptionPane. The message helper escapes both texts and wraps
 * them in an html body, which makes JOptionPane render the string as HTML. The confirm and message
 * methods only add this message to the matching JOptionPane call.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Option dialogs with a primary text (shown in bold) above a secondary text.
 */
public final class CHMIOptionPane {

    private CHMIOptionPane() {
    }

    /**
     * Example: ("Save?", "File a<b") gives "<html><b>Save?</b><br><br>File a&lt;b</html>". An
     * empty or null primary text drops the bold part and the break, and a null secondary text
     * leaves only the bold part.
     */
    private static Object message(String primaryText, String secondaryText) {
        StringBuilder buf = new StringBuilder("<html>");
        // The blank line is added only when both texts are non-empty, so a lone text gets no
        // leading or trailing gap.
        if (primaryText != null && primaryText.length() > 0) {
            buf.append("<b>").append(escape(primaryText)).append("</b>");
            if (secondaryText != null && secondaryText.length() > 0) {
                buf.append("<br><br>");
            }
        }
        if (secondaryText != null) {
            buf.append(escape(secondaryText));
        }
        return buf.append("</html>").toString();
    }

    private static String escape(String text) {
        // & is replaced first, so the & in the &lt; and &gt; entities added later is not escaped
        // again; newlines become <br> because HTML ignores them.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    public static int showConfirmDialog(Component parent, String primaryText, String secondaryText, String title,
                                        int optionType) {
        return showConfirmDialog(parent, primaryText, secondaryText, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(Component parent, String primaryText, String secondaryText, String title,
                                        int optionType, int messageType) {
        // Returns JOptionPane's option value, for example YES_OPTION, or CLOSED_OPTION when the
        // dialog is closed without a choice.
        return JOptionPane.showConfirmDialog(parent, message(primaryText, secondaryText), title, optionType,
                messageType);
    }

    public static void showMessageDialog(Component parent, String primaryText, String secondaryText, String title,
                                         int messageType) {
        JOptionPane.showMessageDialog(parent, message(primaryText, secondaryText), title, messageType);
    }
}
