/*
 * Holds a single string constant whose value equals its field name.
 */
package co.lorvelin.pos.ui.utils;

public class ComponentClass {
    public final static String PRODUCT_OPTION_TREE_TABLE = "PRODUCT_OPTION_TREE_TABLE";
}
