package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import selveria.cfmu.chmi.print.PrintService;

/**
 * Shows the pages of a document written by {@link PrintService}, one below the other, with a Print
 * button that calls {@link #doPrint()}.
 */
public class PrintPreviewerPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel = new JLabel();
    private final Box pages = Box.createVerticalBox();

    /**
     * @param printable whether to show the Print button
     */
    public PrintPreviewerPanel(boolean printable) {
        super(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (printable) {
            JButton printButton = new JButton("Print");
            printButton.addActionListener(e -> doPrint());
            top.add(printButton);
        }
        top.add(titleLabel);
        add(top, BorderLayout.NORTH);
        pages.setOpaque(true);
        pages.setBackground(Color.GRAY);
        JScrollPane scrollPane = new JScrollPane(pages);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(scrollPane, BorderLayout.CENTER);
    }

    /** Called by the Print button; the default does nothing. */
    public void doPrint() {
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void openFile(File pdf) throws IOException {
        pages.removeAll();
        for (BufferedImage page : PrintService.readPages(pdf)) {
            JLabel label = new JLabel(new ImageIcon(page));
            label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            label.setAlignmentX(CENTER_ALIGNMENT);
            pages.add(label);
        }
        pages.revalidate();
        pages.repaint();
    }
}
