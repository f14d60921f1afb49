package unnamed;

/**
 * Declares no members: the root of the BaseUtilsOne .. StringUtilsChildTwo chain.
 */
class BaseUtils {

}
