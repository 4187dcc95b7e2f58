package selveria.cfmu.chmi.desktop;

/**
 * Where an action appears: the main menu bar (APPLICATION) or the menu of its frame (ACTION).
 */
public enum DesktopMenu {
    APPLICATION, ACTION
}
