/*
 * Empty subclass of BaseUtilsThree; StringUtils2 builds on it.
 */
package unnamed;

class BaseUtilsFour extends BaseUtilsThree {

}
