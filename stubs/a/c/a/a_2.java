// Stand-in for the Kotlin runtime's default-constructor marker, under the short name the app's code uses.
package a.c.a;

public final class a_2 {
    private a_2() {
    }
}
