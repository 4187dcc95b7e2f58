package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Dialog enabling the filtering of a given ChmiHidableAndSortableTableModel.
 * 
 */
public class OperatorHidableTableFilterDialog extends JDialog
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID =
            1L;

    /**
     * The filter icon.
     */
    private final Icon filterIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/filter.gif");

    /**
     * The filter applied icon.
     */
    private final Image filterAppliedImage = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/filterApplied.gif").
            getImage();

    /**
     * The color in preferences.
     */
    private final Color preferenceColor = (Color) PreferenceService.
            getValue(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR);

    /**
     * Table model used to perform the filtering.
     */
    private final OperatorFilterHidableTableModel model;

    /**
     * Clear button.
     */
    private final JButton clearButton;

    /**
     * Cancel button.
     */
    private final JButton cancelButton;

    /**
     * Apply button.
     */
    private final JButton applyButton;

    /**
     * Save button.
     */
    private final JButton saveButton;

    /**
     * Match case check box.
     */
    private final JCheckBox matchCaseCbox;

    /**
     * Show filter only checkbox.
     */
    private final JCheckBox showFilterCbox;

    /**
     * Action being configured.
     */
    private final Action filterAction;

    /**
     * Graphics of the buffered image.
     */
    private Graphics2D g = null;

    /**
     * Buffered image.
     */
    private BufferedImage bufferedImage = null;

    /**
     * Graphics Environment.
     */
    private final GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();

    /**
     * Graphics Device.
     */
    private final GraphicsDevice gs =
            ge.getDefaultScreenDevice();

    /**
     * Graphics Configuration.
     */
    private final GraphicsConfiguration gc =
            gs.getDefaultConfiguration();

    /**
     * Creates a filter dialog for the filteredModel.
     * 
     * @param filterAction
     *            action associated to filtering. This action will be updated
     *            to change icon when modifying filters. If <tt>null</tt> no
     *            icon changes will occur on icon and selected state.
     * @param parent
     *            parent of the dialog.
     * @param filteredModel
     *            model which will be filtered.
     * @throws NullPointerException
     *             if filteredModel is <code>null</code>
     */
    public OperatorHidableTableFilterDialog(Action filterAction,
            Frame parent,
            ChmiHidableAndSortableTableModel<?> filteredModel)
    {
        super(parent);
        this.filterAction = filterAction;

        getContentPane().setLayout(new BorderLayout());

        final JTable table = new JTable();

        model = new OperatorFilterHidableTableModel(filteredModel, table);
        // Save and Apply are enabled only while the dialog rows differ from the filters installed
        // in the filtered model.
        model.addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                saveButton.setEnabled(model.isChanged());
                applyButton.setEnabled(model.isChanged());
            }
        });
        model.setEditable(true);

        JScrollPane scrollPane =
                new JScrollPane(table,
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Select filter criteria"));
        // Adds the scroll pane to the center region of the main panel
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // Builds the user controls + dialog buttons panel
        JPanel controlPanel =
                new JPanel(new GridLayout(2, 1));

        JPanel cBoxPanel =
                new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        matchCaseCbox = new JCheckBox("Match case");

        // The check box starts from the current filters, and it reads as selected if any filter
        // matches case.
        matchCaseCbox.setSelected(model.isMatchCase());
        matchCaseCbox.setMnemonic('M');

        matchCaseCbox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setMatchCase(matchCaseCbox.isSelected());                                
                saveButton.setEnabled(model.isChanged());
                applyButton.setEnabled(model.isChanged());
            }
        });
        
        cBoxPanel.add(matchCaseCbox);

        showFilterCbox = new JCheckBox("Show filter");
        showFilterCbox.setSelected(model.isShowFiltersOnly());
        showFilterCbox.setMnemonic('f');

        showFilterCbox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Any cell still being edited is committed into the model first. Otherwise that
                // edit would be missed by the action that follows.
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
                
                model.setShowFiltersOnly(showFilterCbox.isSelected());
                saveButton.setEnabled(model.isChanged());
                applyButton.setEnabled(model.isChanged());
            }
        });
        cBoxPanel.add(showFilterCbox);

        controlPanel.add(cBoxPanel);

        clearButton = new JButton("Clear");
        clearButton.setMnemonic('l');
        clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
                
                model.clear();
                saveButton.setEnabled(model.isChanged());
                applyButton.setEnabled(model.isChanged());
            }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
                
                // The filtered table is rolled back to the filters it had when the dialog was
                // built. The toolbar icon is then repainted from the restored state.
                model.cancel();
                dispose();
                paintFilterActionButton();
            }
        });

        applyButton = new JButton("Apply");
        applyButton.setMnemonic('A');
        applyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
                
                model.apply();
                // Save stays enabled after Apply, so the dialog can then be closed with the
                // applied filters.
                saveButton.setEnabled(true);
                applyButton.setEnabled(model.isChanged());
                //fire the filterAction to update the toolbar button 'Selected State 
                paintFilterActionButton();
            }
        });
        // Apply starts disabled because the rows start as copies of the live filters. The same
        // holds for Save.
        applyButton.setEnabled(false);

        saveButton = new JButton("Save");
        saveButton.setMnemonic('S');
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
                
                // Save means apply and then close.
                model.apply();
                dispose();
                //fire the filterAction to update the toolbar button 'Selected State 
                paintFilterActionButton();
            }
        });
        saveButton.setEnabled(false);

        JPanel buttonPanel =
                new JPanel(new BorderLayout());

        JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));

        leftButtons.add(clearButton);
        buttonPanel.add(leftButtons, BorderLayout.WEST);

        JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        rightButtons.add(applyButton);
        rightButtons.add(saveButton);
        rightButtons.add(cancelButton);
        buttonPanel.add(rightButtons, BorderLayout.EAST);

        controlPanel.add(buttonPanel);

        // Adds button panel to the bottom of the dialog.
        getContentPane().add(controlPanel, BorderLayout.SOUTH);

        setModal(true);
        setTitle("Filter Table");
        setSize(400, 300);
        
        //Centre the dialog on the desktop frame
        setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        
        // Closing the window goes through the Cancel button, so it rolls back changes exactly like
        // Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {

            @Override
            public void windowClosing(WindowEvent e)
            {
                cancelButton.doClick();
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                paintFilterActionButton();
            }

            @Override
            public void windowOpened(WindowEvent e)
            {
                // The toolbar icon is refreshed on open and on close, so it matches the filters
                // applied at those moments.
                paintFilterActionButton();
            }
            
            
        });
    }

    /**
     * Updates the filter action with a filter applied icon and selected state
     * if the action exists and filters are applied.
     * 
     */
    public void paintFilterActionButton()
    {
        // initialize buffered image if needed
        if (bufferedImage == null)
        {
            // The image is created once, sized to the filter-applied icon and opaque. Its
            // Graphics2D is kept and reused on every repaint.
            bufferedImage =
                    gc.createCompatibleImage(filterAppliedImage.getWidth(null),
                            filterAppliedImage.getHeight(null),
                            Transparency.OPAQUE);

            if (g == null) g = bufferedImage.createGraphics();
        }

        // draw the original icon into the buffered image
        copyOriginalImageIntoBufferedImage();
        // The original icon is redrawn first, so recolouring always starts from the original
        // pixels and not from the previous result.
        changeBackgroundColorOfBufferedImage();

        // A new icon is built on each call from a snapshot of the buffered image.
        Icon toBeApplied = (Icon) getFinalIconToApply();

        // apply filter icon and selected state if the action exists
        if (filterAction != null)
        {
            // With a null filterAction the image is still prepared, but no action state changes.
            if (model.filtersAppliedCount() > 0)
            {
                filterAction.putValue(Action.SMALL_ICON, toBeApplied);
                // "Action Selected" is a custom action key, set here together with the icon.
                filterAction.putValue("Action Selected", Boolean.TRUE);
            }
            else
            {
                filterAction.putValue(Action.SMALL_ICON, filterIcon);
                filterAction.putValue("Action Selected", Boolean.FALSE);
            }
        }
    }

    /**
     * Copy the bufferedImage to an ImageIcon.
     * 
     * @return the image icon converted from the buffered image.
     */
    private Object getFinalIconToApply()
    {
        return new ImageIcon(Toolkit.getDefaultToolkit().
                createImage(bufferedImage.getSource()));
    }

    /**
     * Copies the original icon into the buffered image.
     * 
     */
    private void copyOriginalImageIntoBufferedImage()
    {
        g.drawImage(filterAppliedImage, 0, 0, this);
    }

    /**
     * Changes the background color of the buffered image.
     * 
     */
    private void changeBackgroundColorOfBufferedImage()
    {
        // The top-left pixel is taken as the background colour.
        int originalColor =
                bufferedImage.getRGB(0, 0);

        int w =
                bufferedImage.getWidth(null);
        int h =
                bufferedImage.getHeight(null);

        for (int x =
                0; x < w; x++)
        {
            for (int y =
                    0; y < h; y++)
            {
                // Only exact ARGB matches are replaced, so pixels that differ only slightly from
                // the corner keep their colour. A 16x16 icon means 256 pixels checked per repaint.
                if (bufferedImage.getRGB(x, y) == originalColor)
                {
                    bufferedImage.setRGB(x, y, preferenceColor.getRGB());
                }
            }
        }
    }
}
