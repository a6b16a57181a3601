// Stand-in for the Kotlin runtime's unchecked cast exception, under the short name the app's code uses.
package a;

public class a_2 extends ClassCastException {
    public a_2(String message) {
        super(message);
    }
}
