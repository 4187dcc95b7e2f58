/*
 * Makes a flat button: every constructor ends in the two-argument one, which turns off border,
 * fill and focus painting and then lets a model listener show the border only while the pointer is
 * over the button.
 */
package selveria.cfmu.chmi.view;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A borderless toolbar button whose border shows on roll-over.
 */
public class ChmiFlatButton extends JButton {
    private static final long serialVersionUID = 1L;

    public ChmiFlatButton() {
        this(null, null);
    }

    public ChmiFlatButton(Icon icon) {
        this(null, icon);
    }

    public ChmiFlatButton(String text, Icon icon) {
        super(text, icon);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        // The model fires on press, arm and rollover changes alike; re-reading isRollover each
        // time keeps the border in step with the pointer only.
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
    }
}
