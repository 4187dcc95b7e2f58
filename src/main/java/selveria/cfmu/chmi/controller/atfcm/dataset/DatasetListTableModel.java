/*
 * Lists started simulation datasets in a five-column sortable table. setData flattens each
 * reference dataset and its hosted datasets into ComposedDataset rows and hands them to the base
 * model. getValueAt reads a row's fields in the same column order as the configurators. The
 * description column uses a multi-line renderer that sets each row's height to fit its text.
 */
package selveria.cfmu.chmi.controller.atfcm.dataset;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.PeriodFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.PeriodComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.HostedDataset;
import selveria.cfmu.common.iem.ReferenceDataset;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class DatasetListTableModel extends ChmiSortableTableModel<ComposedDataset> {
  private static final long serialVersionUID = 1L;

  /**
   * One pattern is shared by the publication-time and period columns so both show dates the same
   * way.
   */
  private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";
  
  /**
   * The same list instance is cleared and refilled on each setData call, then passed to
   * setContent.
   */
  private List<ComposedDataset> datasets = new ArrayList<>();
  
  public DatasetListTableModel(JTable table) {
    super(getConfigurators(), table);
  }
  
  @SuppressWarnings("unchecked")
  private static TableColumnConfigurator<?>[] getConfigurators() {
    // Columns of the same type share one comparator instance, and the period comparator orders
    // periods through the date-time comparator.
    StringComparator stringComparator = new StringComparator();
    DateTimeComparator dateTimeComparator = new DateTimeComparator();
    PeriodComparator periodComparator = new PeriodComparator(dateTimeComparator);
    
    ColorRenderer stringRenderer = new ColorRenderer();
    ColorRenderer dateTimeRenderer = new ColorRenderer(new DateTimeFormat(DATE_FORMAT));
    ColorRenderer periodRenderer = new ColorRenderer(new PeriodFormat(DATE_FORMAT));
    MultilineTableCellRenderer multilineRenderer = new MultilineTableCellRenderer();
    // Every renderer is top-aligned, so single-line cells line up with the first line of a taller
    // multi-line description in the same row.
    stringRenderer.setVerticalAlignment(SwingConstants.TOP);
    dateTimeRenderer.setVerticalAlignment(SwingConstants.TOP);
    periodRenderer.setVerticalAlignment(SwingConstants.TOP);
    multilineRenderer.setVerticalAlignment(SwingConstants.TOP);
    
    return new TableColumnConfigurator<?>[] {
      new TableColumnConfigurator<String>("Name", String.class, stringComparator, stringRenderer, null, null),
      new TableColumnConfigurator<String>("Reference Dataset", String.class, stringComparator, stringRenderer, null, null),
      new TableColumnConfigurator<DateTime>("Publication Time", DateTime.class, dateTimeComparator, dateTimeRenderer, null, null),
      new TableColumnConfigurator<Period>("Period", Period.class, periodComparator, periodRenderer, null, null),
      new TableColumnConfigurator<String>("Description", String.class, stringComparator, multilineRenderer, null, null)
    };
  }
  
  public void setData(List<ReferenceDataset> referenceDatasets) {
    datasets.clear();
    for(ReferenceDataset rds : referenceDatasets) {
      // A reference dataset becomes its own row only if it is a SIMULATION whose started flag is
      // set and true; a null flag counts as not started. For example, a started simulation
      // reference with two started hosted datasets gives 3 rows, while an OPERATIONAL reference
      // with two started hosted datasets gives 2.
      if(rds.getType()==DatasetType.SIMULATION && !rds.isSimulationStartedNull() && rds.getSimulationStarted())
        datasets.add(new ComposedDataset(rds,rds,rds.getRoutingContext()));
      for(HostedDataset hds : rds.getHostedDatasets()) {
        // Hosted datasets are added right after their reference, so before sorting the rows stay
        // grouped by reference dataset.
        if(!hds.isSimulationStartedNull() && hds.getSimulationStarted())
          datasets.add(new ComposedDataset(hds, rds, hds.getRoutingContext()));
      }
    }
    super.setContent(datasets);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  protected <F> F getValueAt(ComposedDataset rowObject, int column, Class<F> columnClass) {
    // Cases follow the configurator order (name, reference name, publication time, period,
    // description). Any other index returns null.
    Object result = null;
    switch (column) {
      case 0:
        result = rowObject.getHostedDatasetName();
        break;
      case 1:
        result = rowObject.getReferenceDatasetName();
        break;
      case 2:
        result = rowObject.getPublicationTime();
        break;
      case 3:
        result = rowObject.getPeriod();
        break;
      case 4:
        result = rowObject.getDescription();
        break;
      // SHOULD NEVER HAPPEN
      default:
        break;
    }
    return (F) result;
  }
  
  /**
   * Renders text as HTML in a JLabel so that embedded newlines become separate lines.
   */
  private static class MultilineTableCellRenderer extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Color foreground, background;
      // Selection is read from the table rather than the isSelected argument. Foreground and
      // background are swapped to highlight a selected cell.
      if (table.isCellSelected(row, column)) {
        foreground = table.getBackground();
        background = table.getForeground();
      }
      else {
        foreground = table.getForeground();
        background = table.getBackground();
      }
      setForeground(foreground);
      setBackground(background);
      setFont(table.getFont());
      // The label must be opaque, or the background colour set above would not be painted.
      setOpaque(true);
      // Each "\n" becomes "<br/>" inside the HTML, so a two-line description is shown as two
      // lines.
      setText("<html>" + String.valueOf(value).replaceAll("\n", "<br/>") + "</html>");
      // The label's preferred height after the text is set is the height the row needs.
      int rowHeight = getPreferredSize().height;
      // The height is only set when it differs, because setRowHeight resizes and repaints the
      // table; calling it every time a cell is rendered would trigger another repaint.
      if (table.getRowHeight(row) != rowHeight) {
        table.setRowHeight(row, rowHeight);
      }
      return this;
    }
  }
}
