/*
 * A day picker that shows one date as text between a left and a right arrow button, limited to a
 * window of 458 days ending at a reference "now". The arrow buttons, and the Left/Right keys on
 * the focused label, call shiftTime, which moves the date, clamps it through adjustStateToDate and
 * then notifies the registered ActionListeners. adjustStateToDate clamps the date, recolours and
 * reformats the label, and enables each arrow only while it can still move; setDate, setColors,
 * setEnabled(true) and shiftTime all go through it. The reference "now" is the clock, or a frozen
 * date from preferences when the access manager grants it and the preference is on.
 */
package selveria.cfmu.chmi.view.atfcm.replay;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.PrevalidationTestPreferences;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The Class DateSelector.
 */
public final class DateSelector extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Pattern: weekday, two-digit day, month abbreviation and four-digit year.
     */
    private static final DateFormat format = new DateFormat("EEE dd MMM yyyy");
    /**
     * A dashed outline is shown while the date label has keyboard focus, and a lowered bevel
     * otherwise.
     */
    private final Border FOCUS_BORDER = new FocusBorder(true);
    private final Border NO_FOCUS_BORDER = BorderFactory.createLoweredBevelBorder();
    /**
     * The held date is replaced, not changed in place, each time it moves or is clamped.
     */
    private Date date;
    private final JLabel dateLabel;
    private final BasicArrowButton minusButton;
    private final BasicArrowButton plusButton;
    private final List<ActionListener> actionListeners;
    /**
     * Background for the date label, returned by getColor; it stays white until setColors is
     * called.
     */
    private Color archBg = Color.WHITE;
    /** is the ability to use the frozen time allowed? */
    private boolean canUseFrozenTime = false;
    
    /**
     * Creates a new DateSelector object.
     */
    public DateSelector() {
        super(new GridBagLayout());

        setBorder(this.NO_FOCUS_BORDER);

        // By default access to FrozenTime is restricted; the access manager decides whether it is available
        try
        {
        	// Read only here at construction, so later changes to access rights are not seen by
        	// this instance.
        	this.canUseFrozenTime = ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FrozenTime();
        } catch (IllegalStateException ise) {
        	// the controller may not be initialised yet
        	this.canUseFrozenTime = false;
        } catch (NullPointerException npe) {
        	// A null anywhere along the call chain also means no frozen-time access.
        	this.canUseFrozenTime = false;
        }

        this.actionListeners = new ArrayList<>();
        // The label text stays empty until setDate, setColors or setEnabled(true) runs
        // adjustStateToDate; the constructor does not call it.
        this.date = DateHelper.createDate();

        this.minusButton = new BasicArrowButton(SwingConstants.WEST);
        // Both arrows start disabled, and adjustStateToDate decides when to turn them on.
        this.minusButton.setEnabled(false);
        // Not focusable, so clicking an arrow leaves keyboard focus on the date label.
        this.minusButton.setFocusable(false);
        this.minusButton.setName("MinusButton");
        this.minusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Shift is tested before Ctrl, so with both held a button steps 7 days, whereas
                // the key handler below picks 28 in that case.
                if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
                    shiftTime(-7);
                } else if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
                    shiftTime(-28);
                } else {
                    shiftTime(-1);
                }
            }
        });

        this.plusButton = new BasicArrowButton(SwingConstants.EAST);
        this.plusButton.setEnabled(false);
        this.plusButton.setFocusable(false);
        this.plusButton.setName("PlusButton");
        this.plusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
                    shiftTime(7);
                } else if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
                    shiftTime(28);
                } else {
                    shiftTime(1);
                }
            }
        });

        this.dateLabel = new JLabel();
        this.dateLabel.setFocusable(true);
        this.dateLabel.setOpaque(true);
        this.dateLabel.setName("DateLabel");
        this.dateLabel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        final FontMetrics fm = this.dateLabel.getFontMetrics(this.dateLabel.getFont());
        // The preferred width is that of ten 'W' glyphs in the label font and the height is 17
        // pixels; weightx 1.0 with horizontal fill lets the label take any extra width.
        this.dateLabel.setPreferredSize(new Dimension(fm.stringWidth("WWWWWWWWWW"), 17));

        add(this.minusButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(this.dateLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(this.plusButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        hookComponentListener();
    }

    /**
     * Sets the colors.
     * 
     * @param tactBg
     *            the tact bg
     * @param preTactBg
     *            the pre tact bg
     * @param archBg
     *            the arch bg
     * @param predict1Bg
     *            the predict 1 bg
     * @param predict2Bg
     *            the predict 2 bg
     */
    public void setColors(Color tactBg, Color preTactBg, Color archBg, Color predict1Bg, Color predict2Bg) {
        // archBg becomes the label background through getColor, and adjustStateToDate repaints the
        // label with it at once.
        this.archBg = archBg;
        adjustStateToDate();
    }

    /**
     * Taking into account the date and time as obtained from "CUA domain helper", check whether this date can be correctly set!
     */
    private void adjustStateToDate() {
        // First, clamp the date to within the bounds [now - 458 days, now]
        long selected = this.date.getTime();
        // Upper end of the allowed window; it is replaced just below by the frozen date when that
        // is allowed.
        long now = now().getTime(); // DateHelper.createDate() is also returning now!

        // if allowed and enabled, use the frozen date as reference
        if (this.canUseFrozenTime && (Boolean)PreferenceService.getValue(PrevalidationTestPreferences.USE_FROZEN_DATE)) {
        	// This needs both the access right read at construction and a true USE_FROZEN_DATE
        	// preference; FROZEN_DATE then becomes the upper end of the window.
        	now =((DateTime)PreferenceService.getValue(PrevalidationTestPreferences.FROZEN_DATE)).getTime();
        }
     
        // The window is counted in whole days back from now: index 0 is now and index 458 is the
        // earliest allowed day.
        int firstIndex = 0;
        int lastIndex = 458;
        
        // The long cast keeps the product from overflowing int: 458 * 86,400,000 ms is
        // 39,571,200,000.
        long firstDate = now-lastIndex*((long) 24*3600*1000);
        long lastDate = now-firstIndex*((long) 24*3600*1000);
        // A date 500 days back becomes now minus 458 days, and a date in the future becomes now;
        // anything in between is kept.
        selected = Math.max(Math.min(selected, lastDate), firstDate);
        this.date = DateHelper.createDate(selected);

        this.dateLabel.setBackground(getColor());
        // An arrow is enabled only if the selector is enabled and the date is not already at that
        // end; at now minus 458 days the left arrow greys out, and at now the right one does.
        this.plusButton.setEnabled(isEnabled() && selected < lastDate);
        this.minusButton.setEnabled(isEnabled() && selected > firstDate);

        this.dateLabel.setText(DateSelector.format.format(this.date));
    }

    /**
     * Sets the date.
     * 
     * @param date
     *            the new date
     */
    public void setDate(Date date) {
        // The date is stored and then clamped by adjustStateToDate, so a date outside the window
        // moves to its nearest end.
        this.date = DateHelper.createDate(date);

        // set tooltips accordingly
        this.minusButton.setToolTipText("Shft=1 Wk/Ctrl=4 Wks");
        this.plusButton.setToolTipText("Shft=1 Wk/Ctrl=4 Wks");

        // No ActionEvent is fired here; only steps through shiftTime notify listeners.
        adjustStateToDate();

    }

    /**
     * Adds the action listener.
     * 
     * @param listener
     *            the listener
     */
    public void addActionListener(ActionListener listener) {
        // Duplicates are kept, so a listener added twice is called twice, and each remove drops
        // one occurrence.
        this.actionListeners.add(listener);
    }

    /**
     * Removes the action listener.
     * 
     * @param listener
     *            the listener
     */
    public void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    /**
     * Fire action performed.
     */
    private void fireActionPerformed() {
        // The source is this selector and the command string is empty; listeners run in the order
        // added, on the calling thread.
        final ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
        for (ActionListener listener : this.actionListeners) {
            listener.actionPerformed(e);
        }
    }

    /**
     * Gets the date.
     * 
     * @return the date
     */
    public Date getDate() {
        // Returns the result of DateHelper.createDate on the held date rather than the field
        // itself.
        return DateHelper.createDate(this.date);
    }

    /**
     * Sets the focus border.
     */
    private void setFocusBorder() {
        // Called on both focus gain and focus loss, so the border follows the label's current
        // focus state.
        if (this.dateLabel.isFocusOwner()) {
            setBorder(this.FOCUS_BORDER);
        } else {
            setBorder(this.NO_FOCUS_BORDER);
        }
        // Repainting makes the border change visible.
        repaint();
    }

    /**
     * Hook component listener.
     */
    private void hookComponentListener() {
        this.dateLabel.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                setFocusBorder();
            }

            @Override
            public void focusLost(FocusEvent e) {
                setFocusBorder();
            }
        });
        this.dateLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click gives the label focus only when the selector is enabled, so a disabled
                // selector does not show the focus border after a click.
                if (isEnabled()) {
                    DateSelector.this.dateLabel.requestFocusInWindow();
                }
            }
        });
        this.dateLabel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The step is 1 day, 7 with Shift, or 28 with Ctrl; Ctrl is tested last, so it
                // wins when both are held.
                int factor = 1;

                if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                    factor = 7;
                }
                if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                    factor = 28;
                }

                // Keys act only while the matching arrow is enabled, so the keyboard obeys the
                // same bounds and disabled state as the buttons.
                if (e.getKeyCode() == KeyEvent.VK_RIGHT && DateSelector.this.plusButton.isEnabled()) {
                    shiftTime(1 * factor);
                }
                if (e.getKeyCode() == KeyEvent.VK_LEFT && DateSelector.this.minusButton.isEnabled()) {
                    shiftTime(-1 * factor);
                }
            }
        });
    }

    /**
     * Now.
     * 
     * @return the date
     */
    private static Date now() {
        // Plain clock time from DateHelper; the frozen-date substitution happens in
        // adjustStateToDate, not here.
        return DateHelper.createDate();
    }

    /**
     * Gets the color.
     * 
     * @return the color
     */
    public Color getColor() {
        return this.archBg;
    }

    /**
     * Shift time.
     * 
     * @param factor
     *            -- if negative goes back
     */
    private void shiftTime(int factor) {
        // Days are converted to milliseconds as a long: 28 * 86,400,000 = 2,419,200,000 would
        // exceed the int range.
        long shift = factor * ((long) 24 * 3600 * 1000);
        // The step may pass a bound; adjustStateToDate pulls the date back before listeners are
        // told.
        this.date = DateHelper.createDate(this.date.getTime() + shift);
        adjustStateToDate();
        // Listeners fire after clamping, so they see the final date.
        fireActionPerformed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling greys out both arrows; enabling turns both on first, then adjustStateToDate
        // turns off any arrow at its bound.
        this.minusButton.setEnabled(enabled);
        this.plusButton.setEnabled(enabled);
        // super.setEnabled must run before adjustStateToDate, which reads isEnabled() to set the
        // arrows.
        super.setEnabled(enabled);

        // must merge disabled state with date state
        if (enabled) {
            adjustStateToDate();
        }
    }
    
    /**
     * Request focus on the date selector.
     */
    public void requestFocusOnDateSelector() {
        this.dateLabel.requestFocusInWindow();
    }

    /**
     * The Class FocusBorder.
     */
    private static class FocusBorder implements Border {
        /**
         * Two pixels are reserved on each side whether or not the dashes are drawn.
         */
        private Insets insets = new Insets(2, 2, 2, 2);
        private boolean isFocusable = true;

        /**
         * Instantiates a new focus border.
         * 
         * @param isFocusable
         *            the is focusable
         */
        public FocusBorder(boolean isFocusable) {
            this.isFocusable = isFocusable;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
         */
        @Override
        public Insets getBorderInsets(Component c) {
            return this.insets;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.border.Border#isBorderOpaque()
         */
        @Override
        public boolean isBorderOpaque() {
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.border.Border#paintBorder(java.awt.Component,
         * java.awt.Graphics, int, int, int, int)
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // With isFocusable false the border keeps its insets but draws nothing.
            if (this.isFocusable) {
                BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
            }
        }
    }
}
