package selveria.cfmu.chmi.view.datepicker;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import selveria.cfmu.cua.domain.AbstractDate;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;

/**
 * A UTC day chooser: a spinner over dd/MM/yyyy whose arrows step one day.
 */
public class ChmiDatePicker extends JComponent {
    private static final long serialVersionUID = 1L;

    private final SpinnerDateModel model = new SpinnerDateModel(new java.util.Date(), null, null,
            Calendar.DAY_OF_MONTH);
    private final JSpinner spinner = new JSpinner(model);

    public ChmiDatePicker() {
        setLayout(new BorderLayout());
        JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "dd/MM/yyyy");
        editor.getFormat().setTimeZone(DateHelper.TIME_ZONE_UTC);
        spinner.setEditor(editor);
        add(spinner, BorderLayout.CENTER);
    }

    /** The chosen day, at 00:00 UTC. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        calendar.setTime(model.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return DateHelper.createDate(calendar.getTimeInMillis());
    }

    /** Shows the day of the date; null shows today. */
    public void setDate(AbstractDate date) {
        model.setValue(new java.util.Date(date != null ? date.getTime() : System.currentTimeMillis()));
    }

    /** Ends a pending edit of the text. */
    void commitEdit() {
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            // the last valid day is kept
        }
    }
}
