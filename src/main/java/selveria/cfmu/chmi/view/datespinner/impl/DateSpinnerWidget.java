package selveria.cfmu.chmi.view.datespinner.impl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModelListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;

/**
 * {@link DateSpinner} made of a date label between a minus and a plus arrow. The arrows and the
 * left / right keys step one day, times the model's Shift or Ctrl factor when that key is held.
 */
public class DateSpinnerWidget implements DateSpinner, DateSpinnerModelListener {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Border FOCUS_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createLoweredBevelBorder(), BorderFactory.createDashedBorder(null));
    private static final Border NO_FOCUS_BORDER = BorderFactory.createLoweredBevelBorder();

    private final DateSpinnerModel model;
    private final DateTimeFormat format = new DateTimeFormat("EEE dd MMM yyyy");
    private final List<DateSpinnerListener> listeners = new ArrayList<DateSpinnerListener>();
    private final JPanel root = new JPanel(new BorderLayout());
    private final JLabel dateLabel = new JLabel("", SwingConstants.CENTER);
    private final BasicArrowButton minusButton = new BasicArrowButton(SwingConstants.WEST);
    private final BasicArrowButton plusButton = new BasicArrowButton(SwingConstants.EAST);
    private Date date = DateHelper.createDate();
    private Date simulationStart;
    private Date simulationEnd;
    private boolean restoreMode;

    public DateSpinnerWidget(DateSpinnerModel model) {
        this.model = model;
        model.addDateSpinnerModelListener(this);
        root.setBorder(NO_FOCUS_BORDER);
        minusButton.setFocusable(false);
        minusButton.setName("MinusButton");
        minusButton.addActionListener(e -> step(-1, e.getModifiers()));
        plusButton.setFocusable(false);
        plusButton.setName("PlusButton");
        plusButton.addActionListener(e -> step(1, e.getModifiers()));
        dateLabel.setOpaque(true);
        dateLabel.setFocusable(true);
        dateLabel.setName("DateLabel");
        dateLabel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        dateLabel.setPreferredSize(new Dimension(dateLabel.getFontMetrics(dateLabel.getFont())
                .stringWidth("WWWWWWWWWW"), 17));
        dateLabel.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                root.setBorder(FOCUS_BORDER);
            }

            @Override
            public void focusLost(FocusEvent e) {
                root.setBorder(NO_FOCUS_BORDER);
            }
        });
        dateLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (root.isEnabled()) {
                    dateLabel.requestFocusInWindow();
                }
            }
        });
        dateLabel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_RIGHT && plusButton.isEnabled()) {
                    step(1, e.getModifiers());
                } else if (e.getKeyCode() == KeyEvent.VK_LEFT && minusButton.isEnabled()) {
                    step(-1, e.getModifiers());
                }
            }
        });
        root.add(minusButton, BorderLayout.WEST);
        root.add(dateLabel, BorderLayout.CENTER);
        root.add(plusButton, BorderLayout.EAST);
        // The window of the model may depend on a destination set after construction: setDate clamps.
        dateLabel.setText(format.format(date));
    }

    private void step(int direction, int modifiers) {
        int factor = (modifiers & ActionEvent.SHIFT_MASK) != 0 ? model.getShiftFactor()
                : (modifiers & ActionEvent.CTRL_MASK) != 0 ? model.getCtrlFactor() : 1;
        date = DateHelper.createDate(date.getTime() + direction * factor * DAY);
        update();
        for (DateSpinnerListener listener : new ArrayList<DateSpinnerListener>(listeners)) {
            listener.dateChanged(getDate());
        }
    }

    /** Clamps the date to the window and updates the label and the buttons. */
    private void update() {
        boolean simulation = simulationStart != null && simulationEnd != null;
        long first = simulation ? simulationStart.getTime() : model.getFirstDate();
        long last = simulation ? simulationEnd.getTime() - 1 : model.getLastDate();
        long time = date.getTime();
        if (!restoreMode) {
            time = Math.max(Math.min(time, last), first);
            date = DateHelper.createDate(time);
        }
        dateLabel.setText(format.format(date));
        dateLabel.setBackground(model.getBackground(restoreMode, time));
        minusButton.setToolTipText(model.getMinusTooltip());
        plusButton.setToolTipText(model.getPlusTooltip());
        minusButton.setEnabled(root.isEnabled() && !restoreMode && time > first);
        plusButton.setEnabled(root.isEnabled() && !restoreMode && time < last);
    }

    @Override
    public void coloursChanged() {
        update();
    }

    @Override
    public JComponent getRoot() {
        return root;
    }

    @Override
    public void addListener(DateSpinnerListener listener) {
        listeners.add(listener);
    }

    @Override
    public Date getDate() {
        return DateHelper.createDate(date);
    }

    @Override
    public void setDate(Date newDate) {
        this.date = DateHelper.createDate(newDate);
        update();
    }

    @Override
    public void setEnabled(boolean enabled) {
        root.setEnabled(enabled);
        dateLabel.setEnabled(enabled);
        update();
    }

    @Override
    public void setSimulationDates(Date start, Date end) {
        this.simulationStart = start;
        this.simulationEnd = end;
        update();
    }

    @Override
    public void setRestoreMode(boolean restoreMode) {
        this.restoreMode = restoreMode;
        update();
    }

    @Override
    public void requestFocus() {
        dateLabel.requestFocusInWindow();
    }

    @Override
    public void release() {
        model.removeDateSpinnerModelListener(this);
    }
}
