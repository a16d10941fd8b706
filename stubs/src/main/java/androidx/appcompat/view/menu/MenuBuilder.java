// Stand-in for androidx.appcompat.view.menu.MenuBuilder (a parameter type only).
package androidx.appcompat.view.menu;

public class MenuBuilder {
}
