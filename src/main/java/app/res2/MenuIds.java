/*
 * Holds one menu identifier, assigned at class initialization, so never inlined.
 */
package app.res2;

public final class MenuIds {
public static final int menu_main;

static {
    menu_main = 2131623938;
}
}
