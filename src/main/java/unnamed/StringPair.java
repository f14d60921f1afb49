/*
 * Mutable pair of strings; the constructor sets only first, leaving second null.
 */
package unnamed;

public final class StringPair {

	public String first;
	public String second;
	
	public StringPair(String firstIn){
		this.first = firstIn;
	}
	
}
