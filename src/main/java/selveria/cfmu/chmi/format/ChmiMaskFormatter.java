package selveria.cfmu.chmi.format;

import java.text.Format;
import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * Mask formatter whose text is converted to and from a value by a Format. A field holding only
 * the mask's literals and placeholders stands for null.
 */
public class ChmiMaskFormatter extends MaskFormatter {

    private static final long serialVersionUID = 1L;

    private final Format format;

    public ChmiMaskFormatter(final String mask, final Format format) throws ParseException {
        super(mask);
        this.format = format;
        setValueClass(String.class);
    }

    @Override
    public Object stringToValue(final String text) throws ParseException {
        if (text == null || text.replaceAll("[^A-Za-z0-9]", "").isEmpty()) {
            return null;
        }
        return format.parseObject((String) super.stringToValue(text));
    }

    @Override
    public String valueToString(final Object value) throws ParseException {
        return super.valueToString(value == null ? null : format.format(value));
    }
}
