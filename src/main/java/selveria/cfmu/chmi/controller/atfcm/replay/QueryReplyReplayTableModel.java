/*
 * Backs a read-only, sortable Swing table of replayed query/reply records, one
 * QueryReplyReplayModelAdapter per row, in four columns: stamp, function, main query criteria and
 * target server. getConfigurators sets up each column with a title, value class, comparator, a
 * renderer wrapped in a ColorCellRenderer and a filter. getValueAt turns a row object into the
 * cell value for a column index. getPrintFormats supplies one Format per column for printing. The
 * nested DestinationFormat turns a target server into text and is used by that column's renderer,
 * filter and print format.
 */
package selveria.cfmu.chmi.controller.atfcm.replay;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.replay.DestinationRenderer;
import selveria.cfmu.chmi.view.atfcm.replay.QueryReplyReplayModelAdapter;
import selveria.cfmu.cua.domain.DateTime;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Rows are QueryReplyReplayModelAdapter objects, and the column setup is handed to the sortable
 * base class together with the JTable.
 */
public class QueryReplyReplayTableModel extends ChmiSortableTableModel<QueryReplyReplayModelAdapter> {

  /**
   * Cst serial version uid
   */
  private static final long serialVersionUID = 1L;

  /**
   * Column indexes
   */
  public static final int STAMP             = 0;
  /**
   * Each index equals the position of that column's configurator in getConfigurators and of its
   * format in getPrintFormats, so reordering one of them without the others puts values under the
   * wrong title, comparator and filter.
   */
  public static final int FUNCTION          = 1;
  public static final int MAIN_QUERY_CRITERIA = 2;
  public static final int TARGET_SERVER     = 3;

  /**
   * The configurators are built by a static method because the super call must come first; the
   * single colorProvider is shared by all four column renderers.
   */
  public QueryReplyReplayTableModel(final JTable table,
                                    final RowColorProvider<QueryReplyReplayModelAdapter> colorProvider) {
    super(getConfigurators(colorProvider), table);
  }

  /**
   * Builds one configurator per column, in index order. The Stamp and Target Server filters get
   * the same formats their renderers use: "dd-HH:mm" for the stamp and DestinationFormat for the
   * server. The two text columns get no filter format. The fifth argument is null for every
   * column.
   */
  private static TableColumnConfigurator<?>[] getConfigurators(final RowColorProvider<QueryReplyReplayModelAdapter> colorProvider) {
    return new TableColumnConfigurator[] { new TableColumnConfigurator<>("Stamp", DateTime.class,
                                                                         new DateTimeComparator(),
                                                                         new ColorCellRenderer(colorProvider,
                                                                                               new ColorRenderer(new DateTimeFormat(
                                                                                                   "dd-HH:mm"))),
                                                                         null,
                                                                         new ExpressionTableColumnFilter("Stamp",
                                                                                                         null,
                                                                                                         new DateTimeFormat(
                                                                                                             "dd-HH:mm"))),
        new TableColumnConfigurator<>("Function",
                                      String.class,
                                      new StringComparator(),
                                      new ColorCellRenderer(colorProvider,
                                                            new ColorRenderer()),
                                      null,
                                      new ExpressionTableColumnFilter("Function",
                                                                      null,
                                                                      null)),
        new TableColumnConfigurator<>("Main Query Criteria",
                                      String.class,
                                      new StringComparator(),
                                      new ColorCellRenderer(colorProvider,
                                                            new ColorRenderer()),
                                      null,
                                      new ExpressionTableColumnFilter("Main Query Criteria",
                                                                      null,
                                                                      null)),
        new TableColumnConfigurator<>("Target Server",
                                      AtfcmServerDestination.class,
                                      new EnumComparator(),
                                      new ColorCellRenderer(colorProvider,
                                                            new DestinationRenderer(new DestinationFormat())),
                                      null,
                                      new ExpressionTableColumnFilter("Target Server",
                                                                      null,
                                                                      new DestinationFormat())) };

  }

  /**
   * The columnClass argument is not read. Values are returned through an unchecked cast to F, so
   * the types declared in getConfigurators must match what the adapter getters return.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected <F> F getValueAt(final QueryReplyReplayModelAdapter rowObject, final int column, final Class<F> columnClass) {
    switch (column) {
      case STAMP:
        return (F) rowObject.getStamp();
      case FUNCTION:
        // A null function is shown as an empty string, while query criteria, stamp and destination
        // are passed through as they are, null included.
        return rowObject.getFunction() == null ? (F) "" : (F) rowObject.getFunction();
      case MAIN_QUERY_CRITERIA:
        return (F) rowObject.getQueryCriteria();
      case TARGET_SERVER:
        return (F) rowObject.getDestination();
      default:
        // Any index outside 0 to 3 ends up here, and the exception message holds the column
        // number.
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }
  }

  /**
   * Formats an AtfcmServerDestination for display. TACT is shown as "ATFCM" and every other
   * constant as its enum name. For null, nothing is appended and the buffer is returned unchanged.
   * A non-null value of any other type fails with ClassCastException, and the FieldPosition is
   * never updated.
   */
  private static class DestinationFormat extends Format {

    /**
    * Cst serial version uid
    */
    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
      if (obj != null) {
        final AtfcmServerDestination destination = (AtfcmServerDestination) obj;
        if (destination == AtfcmServerDestination.TACT) {
          toAppendTo.append("ATFCM");
        } else {
          toAppendTo.append(destination.name());
        }
      }
      return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
      return null;
    }
  };

  /**
   * Every cell is read-only, so values handed in by the table are dropped without any change to
   * the row object.
   */
  @Override
  protected <F> void setValueAt(final QueryReplyReplayModelAdapter rowObject, final F aValue, final int column) {
    return;// not editable
  }

  /**
   * Returns new Format instances on each call, in column index order. The two text columns use
   * StringFormat, and the stamp and destination columns reuse the display formats.
   */
  public static Format[] getPrintFormats() {
    return new Format[] { new DateTimeFormat("dd-HH:mm"),
        new StringFormat(),
        new StringFormat(),
        new DestinationFormat() };
  }

}
