/*
 * Empty subclass of BaseUtils, adding one more inheritance level only.
 */
package unnamed;

class BaseUtilsOne extends BaseUtils {

}
