/*
 * Empty subclass of BaseUtilsOne, adding one more inheritance level only.
 */
package unnamed;

class BaseUtilsTwo extends BaseUtilsOne {

}
