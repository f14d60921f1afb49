/*
 * Empty subclass of BaseUtilsTwo, adding one more inheritance level only.
 */
package unnamed;

class BaseUtilsThree extends BaseUtilsTwo {

}
