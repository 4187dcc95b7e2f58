package selveria.cfmu.chmi.view;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path, once each. A missing image gives a blank 16x16 icon.
 */
public final class ChmiIconManager {

    private static final Map<String, ImageIcon> ICONS = new HashMap<String, ImageIcon>();

    private ChmiIconManager() {
    }

    /**
     * @param path class path of the image, for example "/selveria/cfmu/chmi/view/icon/filter.gif"
     */
    public static synchronized ImageIcon getIcon(String path) {
        ImageIcon icon = ICONS.get(path);
        if (icon == null) {
            URL url = ChmiIconManager.class.getResource(path.startsWith("/") ? path : "/" + path);
            icon = url != null ? new ImageIcon(url)
                    : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            ICONS.put(path, icon);
        }
        return icon;
    }
}
