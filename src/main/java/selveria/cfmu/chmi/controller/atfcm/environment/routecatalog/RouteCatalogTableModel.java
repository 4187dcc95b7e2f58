/*
 * Provides a read-only, sortable table of StdRt route catalog rows with three columns: route ID,
 * worst CDR category and route length in nautical miles. getConfigurators gives each column its
 * title, tooltip, class, comparator, colour renderer and expression filter. getValueAt pulls
 * values from a row by column index, and getPrintFormats gives matching formats for printing.
 * Column positions must agree across these three places. The two inner formats only turn values
 * into text; their parseObject returns null.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StdRouteIdComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRt;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Table model for route catalog
 *
 */
public class RouteCatalogTableModel extends ChmiSortableTableModel<StdRt> {

    /** use serialVersionUID for interoperability */
    private static final long serialVersionUID = 1L;
  
    public RouteCatalogTableModel(JTable table) {
    	// A fresh set of configurators is built for each model and handed to the superclass
    	// together with the table.
    	super(getConfigurators(), table);
	}
    
    private static TableColumnConfigurator<?>[] getConfigurators() {
        // The array order sets the column indexes: 0 route ID, 1 CDR, 2 length. getValueAt and
        // getPrintFormats depend on this same order.
        return new TableColumnConfigurator<?>[] {
                new TableColumnConfigurator<StdRouteId>(
                        ColumnKey.STDROUTEID.getTitle(),
                        "Route ID",
                        StdRouteId.class,
                        new StdRouteIdComparator(),
                        new ColorRenderer(new StdRouteIdFormat()),
                        null,
                        new ExpressionTableColumnFilter(
                                ColumnKey.STDROUTEID.getTitle(),
                                null,
                                new StdRouteIdFormat())),
                new TableColumnConfigurator<CdrCategory>(
                        ColumnKey.CDR.getTitle(),
                        "Worst CDR",
                        CdrCategory.class,
                        new EnumComparator(),
                        new ColorRenderer(new CdrCategoryFormat()),
                        null,
                        new ExpressionTableColumnFilter(
                                ColumnKey.CDR.getTitle(),
                                null,
                                new CdrCategoryFormat())),
                new TableColumnConfigurator<Integer>(
                        ColumnKey.ROUTELENGTH.getTitle(),
                        "Length of the route in Nautical Miles",
                        Integer.class,
                        new IntegerComparator(),
                        new ColorRenderer(),
                        null,
                        new ExpressionTableColumnFilter(
                                ColumnKey.ROUTELENGTH.getTitle(),
                                null,
                                null)),
        };
    }
    
    /**
	 * Column keys
	 *
	 */
	private enum ColumnKey {

		/**
		 * Each title serves as both the column header and the column name given to that column's
		 * filter.
		 */
		STDROUTEID("Route ID"),
		CDR("CDR"),
		ROUTELENGTH("NM");

		/**
		 * Column title
		 */
		private final String title;

		private ColumnKey(String aTitle) {
			title = aTitle;
		}

		public String getTitle() {
			return title;
		}
	}

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(Object, int, Class)
     */
	protected <F> F getValueAt(final StdRt rowObject,
			                   final int columnIndex,
			                   final Class<F> columnClass) {
        // Indexes follow the configurator order; any index other than 0, 1 or 2 throws
        // IndexOutOfBoundsException with the index as its message.
        switch (columnIndex) {
        case 0:
            return (F) rowObject.getStdRouteId();
        case 1:
            return (F) rowObject.getCdrCategory();
        case 2:
            // The primitive length is boxed so that it matches the Integer.class type of column 2
            // and its IntegerComparator.
            return (F) new Integer(rowObject.getRouteLength());
        default:
            throw new IndexOutOfBoundsException(Integer.toString(columnIndex));
        }
        
	}

    /**
     * The table is read-only: values are never written back.
     */
    protected <F> void setValueAt(StdRt rowObject, F aValue, int column) {
        // never write
	}

    /**
     * Get the formats for printing
     *
     * @return Array of formats to be used for printing
     */
    public static Format[] getPrintFormats() {
        // One format per column, in column order; the length column uses IntegerFormat, since it
        // has no custom display format.
        return new Format[] {
                new StdRouteIdFormat(),   // column 0
                new CdrCategoryFormat(),  // column 1
                new IntegerFormat()       // column 2
        };
    }

    /**
     * Formatter for displaying the route ID
     *
     */
    private static class StdRouteIdFormat extends Format {

        /** use serialVersionUID for interoperability */
        private static final long serialVersionUID = 1L;

         /**
          * @see java.text.Format#format(Object, StringBuffer, FieldPosition)
          */
         public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
             // The cast requires a StdRouteId; any other object causes a ClassCastException.
             StdRouteId stdRouteId = (StdRouteId)obj;
             StandardRouteId cuaStandardRouteId = stdRouteId.getStandardRouteId();
             // SR routes print "from to sequence", for example from X to Y with sequence 7 gives
             // "X Y 7". Any other route type adds nothing.
             switch (stdRouteId.getRouteType()) {
                 case SR:
                     toAppendTo.append(cuaStandardRouteId.getFrom());
                     toAppendTo.append(" ");
                     toAppendTo.append(cuaStandardRouteId.getTo());
                     toAppendTo.append(" ");
                     toAppendTo.append(Integer.toString(cuaStandardRouteId.getSeqNr()));
                     break;
                 case GR:
                     toAppendTo.append(cuaStandardRouteId.getFrom());
                     toAppendTo.append(" ");
                     toAppendTo.append(cuaStandardRouteId.getTo());
                     toAppendTo.append(" ");
                     // GR sequences are padded to two digits and prefixed with G: 7 gives "G07",
                     // 12 gives "G12", so the route shows as "X Y G07".
                     String seqNr = Integer.toString(cuaStandardRouteId.getSeqNr());
                     if (seqNr.length() < 2) {
                         seqNr = "0"+seqNr;
                     }
                     seqNr = "G"+seqNr;
                     toAppendTo.append(seqNr);
                     break;
                 default:
             }
             return toAppendTo;
         }

         /**
          * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
          */
         public Object parseObject(String source, ParsePosition pos) {
             // Returns null for every input, so no text is ever parsed back into a route ID.
             return null;
         }
    }

    /**
     * Formatter for displaying the CDR category
     *
     */
    private static class CdrCategoryFormat extends Format {

        /** use serialVersionUID for interoperability */
        private static final long serialVersionUID = 1L;

         /**
          * @see java.text.Format#format(Object, StringBuffer, FieldPosition)
          */
         public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // C_0 shows as "ATS" and C_1 to C_3 as their digit. N and G show their enum name, and
            // any other category adds nothing.
            CdrCategory cdrCategory = (CdrCategory)obj;
            switch (cdrCategory) {
                case C_0:
                    toAppendTo.append("ATS");
                    break;
                case C_1:
                    toAppendTo.append("1");
                    break;
                case C_2:
                    toAppendTo.append("2");
                    break;
                case C_3:
                    toAppendTo.append("3");
                    break;
                case N:
                case G:
                    toAppendTo.append(cdrCategory.toString());
                    break;
                default:
            }
            return toAppendTo;
         }

         /**
          * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
          */
         public Object parseObject(String source, ParsePosition pos) {
             // Like the route ID format, this never parses and always returns null.
             return null;
         }
     }

}
