/*
 * Shows AimListReply rows in a sortable table with four columns: valid-from date, valid-to date,
 * description and release stamp. getConfigurators gives each column its header, tooltip,
 * comparator, renderer and filter, and getValueAt maps the same column index to the row's getter.
 * getPrintFormats returns one format per column in that same order. The valid-to column uses a
 * format that prints "UFN" for DateHelper.ETERNITY, and release stamps sort through a comparator
 * that accepts nulls.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateAndHmsFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AimListReply;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Comparator;

import javax.swing.JTable;

public class AimTableModel extends ChmiSortableTableModel<AimListReply> {
  private static final long serialVersionUID = 1L;

  public AimTableModel(JTable table) {
    super(getConfigurators(), table);
  }

  private static TableColumnConfigurator<?>[] getConfigurators() {
    // The array order fixes the column indices 0 to 3, which getValueAt and getPrintFormats both
    // rely on; reordering one without the others would put values under the wrong header or
    // format.
    return new TableColumnConfigurator<?>[] {
      new TableColumnConfigurator<DateTime>("Valid From", "Valid From Date", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd/MM/yyyy")), null, new ExpressionTableColumnFilter<DateTime>("Valid From", null, new DateTimeFormat("dd/MM/yyyy"))),
      new TableColumnConfigurator<DateTime>("To", "Valid To Date", DateTime.class, new DateTimeComparator(), new ColorRenderer(new AimDateTimeFormat("dd/MM/yyyy")), null, new ExpressionTableColumnFilter<DateTime>("To", null, new AimDateTimeFormat("dd/MM/yyyy"))),
      new TableColumnConfigurator<String>("Description", "Associated Description", String.class, new StringComparator(), new ColorRenderer(), null, new ExpressionTableColumnFilter<String>("Description", null, null)),
      new TableColumnConfigurator<DateAndHms>("Released", "Release Stamp", DateAndHms.class, new DateAndHmsComparator(), new ColorRenderer(new DateAndHmsFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter<DateAndHms>("Released", null, new DateAndHmsFormat("dd-HH:mm")))
    };
  }

  @Override
  protected <F> F getValueAt(AimListReply rowObject, int column, Class<F> columnClass) {
    switch(column) {
      case 0:
        return (F) rowObject.getStartDate();
      case 1:
        return (F) rowObject.getEndDate();
      case 2:
        return (F) rowObject.getVarDescription();
      case 3:
        return (F) rowObject.getModified();
      default:
        // Only indices 0 to 3 exist, matching the four configurators.
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }
  }

  @Override
  protected <F> void setValueAt(AimListReply rowObject, F aValue, int column) {

  }

  /**
   * Entry i formats column i, so the "To" column prints "UFN" just as it does on screen.
   */
  public static Format[] getPrintFormats() {
    return new Format[] { new DateTimeFormat("dd/MM/yyyy"), new AimDateTimeFormat("dd/MM/yyyy"), new StringFormat(), new DateAndHmsFormat("dd-HH:mm")};
  }

  /**
   * Formats a DateTime through a wrapped DateTimeFormat, except for the ETERNITY value, which it
   * replaces with fixed text.
   */
  private static class AimDateTimeFormat extends Format {
    private static final long serialVersionUID = 1L;
    private DateTimeFormat dateTimeFormat;

    public AimDateTimeFormat(String pattern) {
      this.dateTimeFormat = new DateTimeFormat(pattern);
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
      // A null cell value appends nothing, so the cell is left blank.
      if(obj!=null) {
        DateTime dateTime = (DateTime) obj;
        // Matching uses equals, not identity. ETERNITY gives "UFN"; any other date gives the
        // pattern output, for example "05/03/2021" for "dd/MM/yyyy".
        if(dateTime.equals(DateHelper.ETERNITY)) {
          toAppendTo.append("UFN");
        }
        else {
          toAppendTo.append(dateTimeFormat.format(dateTime));
        }
      }
      return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
      return null;
    }
  }

  private static class DateAndHmsComparator implements Comparator<DateAndHms> {
    @Override
    public int compare(DateAndHms o1, DateAndHms o2) {
      // Two non-null stamps defer to DateHelper.compare. Otherwise a null sorts before a non-null:
      // (null, x) gives -1, (x, null) gives 1 and (null, null) gives 0.
      if (o1 != null && o2 != null) {
        return DateHelper.compare(o1, o2);
      }
      if (o1 != null)
        return 1;
      if (o2 != null)
        return -1;
      return 0;
    }
  }
}
