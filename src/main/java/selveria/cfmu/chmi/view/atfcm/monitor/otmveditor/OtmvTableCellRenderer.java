package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.view.atfcm.ColorRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;

/**
 * Custom renderer for OTMV table cells, which handles colours.
 */
public class OtmvTableCellRenderer extends ColorRenderer
{
  private static final long serialVersionUID = 1L;

  /**
   * Static, so one colour applies to every table using this renderer, across all panels.
   */
  private static Color tactUpdateColour;

  public OtmvTableCellRenderer()
  {
    super();
  }

  public OtmvTableCellRenderer(Format format)
  {
    super(format);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
  {
    final Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

    final Color foreColor = table.getForeground();
    Color backColor = table.getBackground();

    // update temporary overwrites with the TACT colour
    if (tactUpdateColour != null && ((OtmvEditorReadOnlyTableModel) table.getModel()).isTemporary(row))
    {
      backColor = tactUpdateColour;
    }
    // Selection is read from the table rather than from the isSelected argument.
    if (table.isCellSelected(row, col))
    {
      // swap fore and back for selected cells
      setBackground(foreColor);
      setForeground(backColor);
    }
    else
    {
      setForeground(table.getForeground());
      setBackground(backColor);
    }

    return renderer;
  }

  /**
   * Sets the background colour used for rows holding temporary overwrites.
   * 
   * @param colour The colour to be used, or null to use the table background.
   */
  public static void setTactUpdateColour(Color colour)
  {
    tactUpdateColour = colour;
  }

}
