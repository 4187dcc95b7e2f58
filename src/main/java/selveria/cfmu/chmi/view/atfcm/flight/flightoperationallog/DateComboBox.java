package selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * A combo box which allows you to select dates.
 */
public class DateComboBox extends JComboBox<Date> {

    private static final long serialVersionUID = 1L;

    private final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

    private Component[] components;

    private Date[] dates;

    private AtfcmServerDestination serverDestination;

    private Color tactBg = Color.WHITE;
    private Color preTactBg = Color.WHITE;
    private Color archBg = Color.WHITE;
    private Color predict1Bg = Color.WHITE;
    private Color predict2Bg = Color.WHITE;

    /**
     * Default constructor.
     */
    public DateComboBox() {
        // The child components are captured once, at construction; the renderer later recolours
        // the first of them on every paint of an entry.
        this.components = this.getComponents();

        this.setRenderer(new ComboCellRenderer());

        // Each new selection gives the closed box the colour of the selected entry, so it matches
        // that entry in the list. Index -1 (nothing selected) leaves the colours unchanged.
        this.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                int index = getSelectedIndex();
                if (index != -1) {
                    Color col = getColor(index);
                    setBackground(col);
                    setForeground(UIManager.getColor("ComboBox.foreground"));
                }
            }
        });
    }

    /**
     * Replaces all five background colours and recolours the closed box for the current selection
     * at once, instead of waiting for the next selection.
     */
    public void setColors(Color tactBg, Color preTactBg, Color archBg, Color predict1Bg, Color predict2Bg) {
        this.tactBg = tactBg;
        this.preTactBg = preTactBg;
        this.archBg = archBg;
        this.predict1Bg = predict1Bg;
        this.predict2Bg = predict2Bg;
        setBackground(getColor(getSelectedIndex()));
        repaint();
    }

    /**
     * Truncates to midnight UTC of the given day; null means the current day. Example: an instant
     * at 14:35:20.123 UTC yields 00:00:00.000 UTC of the same day. HOUR_OF_DAY is set after AM_PM
     * and HOUR, so it is the field the hour is resolved from.
     */
    private static Date getDayAsMidnight(Date aDay) {
        Calendar calendar = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        Date d = DateHelper.createDate((aDay == null) ? System.currentTimeMillis() : aDay.getTime());
        calendar.setTime(new java.util.Date(d.getTime()));
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return DateHelper.createDate(calendar.getTimeInMillis());
    }

    /**
     * Fills the combo box with the help of the given dates.
     * 
     * @param day
     *            the day (the date) that is used as "basis" for the dates to add.
     * @param startOffSet
     *            the offSet in days for the first entry in the combo box (related to the given day).
     * @param endOffSet
     *            the offSet in days for the last entry in the combo box (related to the given day).
     */
    public void fillCombo(Date day, int startOffSet, int endOffSet) {

        this.removeAllItems();

        // endOffSet must be at least startOffSet. Offsets -1..3 give 5 entries. A smaller
        // endOffSet gives a zero or negative count, so either the array creation or the final
        // setSelectedIndex(0) throws.
        int count = (1 + endOffSet - startOffSet);
        dates = new Date[count];

        Date currentDay = getDayAsMidnight(day);

        long tempMillisec;

        int index = 0;
        for (int i = startOffSet; i <= endOffSet; i++) {
            // Each step is a whole 24-hour day in milliseconds, which is exact in UTC. The long
            // literals keep the product in long; an int product would overflow beyond about 24
            // days. Example: i = 2 adds 172 800 000 ms.
            tempMillisec = currentDay.getTime() + (i * 24L * 60L * 60L * 1000L);

            dates[index] = DateHelper.createDate(tempMillisec);

            index++;
        }

        // dates is built completely before any item is added, because adding items can fire the
        // action listener, and that listener looks colours up in dates by index.
        for (Date element : dates) {
            this.addItem(element);
        }

        // Always starts on the startOffSet day.
        this.setSelectedIndex(0);

    }

    /**
     * Selects the given date in the combo box. Useful for user in order to get the same date back as before.
     * 
     * @param selectedDate
     *            the date that was selected before and now should be selected again.
     */
    public void setSelectedDate(Date selectedDate) {
        // Matches by the formatted day text, so any time on the same day selects the entry. No
        // match leaves the selection unchanged.
        String dateString = this.dateFormat.format(selectedDate);
        for (int i = 0; i < this.getItemCount(); i++) {

            if (this.dateFormat.format(this.getItemAt(i)).equals(dateString)) {
                this.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Returns the selected date from the combo box.
     * 
     * @return the selected date.
     */
    public Date getSelectedDate() {
        return (Date)this.getSelectedItem();
    }

    /**
     * Sets the server destination that decides the background colours of the entries.
     * 
     * @param destination
     *            the server destination
     */
    public void setServerDestination(AtfcmServerDestination destination) {
        this.serverDestination = destination;
    }

    private Color getColor(int index) {

        // No colour for an index outside dates (the renderer passes -1 for the closed box) or
        // before a destination is set.
        if (index < 0 || index >= this.dates.length || this.serverDestination == null) {
            return null;
        }

        Date currentDate = dates[index];

        switch (this.serverDestination) {
            case TACT:
                return getTactDecoration(currentDate);
            case ARCHIVE:
                return getArchiveDecoration();
            case PREDICT:
                return getPredictDecoration(currentDate);
            default:
                break;
        }
        return null;
    }

    /**
     * TACT: from tomorrow at midnight UTC onwards the entry gets preTactBg; today and earlier get
     * tactBg. Example: if it is the 10th in UTC, the entry for the 11th and later ones are
     * pre-tactical.
     */
    private Color getTactDecoration(Date currentDate) {
        // find pre-tactical days
        Date TACT_TODAY = DateHelper.createDate();

        Calendar preTactRefDate = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        preTactRefDate.setTime(new java.util.Date(TACT_TODAY.getTime()));
        preTactRefDate.set(Calendar.HOUR_OF_DAY, 0);
        preTactRefDate.set(Calendar.MINUTE, 0);
        preTactRefDate.set(Calendar.SECOND, 0);
        preTactRefDate.set(Calendar.MILLISECOND, 0);
        preTactRefDate.add(Calendar.DAY_OF_YEAR, 1);

        Calendar currentDateCal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        currentDateCal.setTime(new java.util.Date(currentDate.getTime()));
        currentDateCal.set(Calendar.MILLISECOND, 0);

        if (currentDateCal.after(preTactRefDate) || currentDateCal.equals(preTactRefDate)) {
            return this.preTactBg;
        }

        return this.tactBg;
    }

    /**
     * All archive entries share one colour, whatever their date.
     */
    private Color getArchiveDecoration() {
        return this.archBg;
    }

    /**
     * PREDICT: the reference is midnight UTC two days after now (one day added for PRED_TODAY, one
     * more here). Example: on the 10th, entries from the 12th onwards get predict2Bg and earlier
     * ones get predict1Bg.
     */
    private Color getPredictDecoration(Date currentDate) {
        // find pre-tactical days
        java.util.Date PRED_TODAY = new java.util.Date(DateHelper.createDate().getTime() + 24L * 60L * 60L * 1000L);

        Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        cal.setTime(new java.util.Date(PRED_TODAY.getTime() + 24L * 60L * 60L * 1000L));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar currentDateCal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        currentDateCal.setTime(new java.util.Date(currentDate.getTime()));
        currentDateCal.set(Calendar.MILLISECOND, 0);

        if (currentDateCal.after(cal) || currentDateCal.equals(cal)) {
            return this.predict2Bg;
        }

        return this.predict1Bg;
    }

    private class ComboCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        public ComboCellRenderer() {
            // Opaque, so the background set for each entry is actually painted.
            this.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            Component renderingComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // paint the first child component of the combo box in the button background colour
            DateComboBox.this.components[0].setBackground(UIManager.getColor("Button.background"));

            // The selection colours of the look and feel override the destination colour for the
            // selected entry.
            if (isSelected) {
                this.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
                this.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
            } else {
                Color col = getColor(index);
                renderingComponent.setBackground(col);
                renderingComponent.setForeground(UIManager.getColor("ComboBox.foreground"));
            }

            // Shows the "EEE dd MMM yyyy" form; a null value keeps the text the superclass set.
            if (value != null) {
                this.setText(DateComboBox.this.dateFormat.format(value));
            }

            return renderingComponent;
        }
    }

}
