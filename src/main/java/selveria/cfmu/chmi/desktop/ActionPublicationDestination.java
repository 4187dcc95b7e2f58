package selveria.cfmu.chmi.desktop;

/**
 * Whether an action is shown in the menu only or in the menu and the toolbar.
 */
public enum ActionPublicationDestination {
    MENU, MENU_AND_TOOLBAR
}
