/*
 * Empty subclass of StringUtils2, inheriting its static equalsIgnoreCase helper unchanged.
 */
package unnamed;

class StringUtilsAncestor extends StringUtils2 {

}
