/*
 * Empty subclass of StringUtilsAncestor, extended in turn by StringUtilsChildTwo.
 */
package unnamed;

class StringUtilsChildOne extends StringUtilsAncestor {

}
