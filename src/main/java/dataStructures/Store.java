/*
 * Generic mutable pair of two independently typed values; the two-argument constructor fills both
 * through the setters, the empty one leaves both null.
 */
package dataStructures;

public class Store<V1,V2> {

	private V1 s1;
	private V2 s2;
	
	@Override
	public String toString() {
		return "Store [s1=" + s1 + ", s2=" + s2 + "]";
	}
	
	public Store() {
		
	}
	public Store(V1 s1, V2 s2){
		setS1(s1);
		setS2(s2);
	}
	public V1 getS1() {
		return s1;
	}

	public V2 getS2() {
		return s2;
	}

	public void setS1(V1 s1) {
		this.s1 = s1;
	}

	public void setS2(V2 s2) {
		this.s2 = s2;
	}

}
