// Stand-in for the Kotlin runtime's boolean holder (Ref.BooleanRef), under the short name the app's code uses.
package a.c.a.c;

public final class a_2 {
    public boolean a;
}
