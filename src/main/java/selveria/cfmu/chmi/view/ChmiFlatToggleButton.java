package selveria.cfmu.chmi.view;

import javax.swing.JToggleButton;

/**
 * A toolbar toggle button whose border shows on roll-over or when selected.
 */
public class ChmiFlatToggleButton extends JToggleButton {
    private static final long serialVersionUID = 1L;

    public ChmiFlatToggleButton() {
        this(null);
    }

    public ChmiFlatToggleButton(String text) {
        super(text);
        setBorderPainted(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || getModel().isSelected()));
    }
}
