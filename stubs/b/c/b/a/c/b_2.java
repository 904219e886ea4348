// Stand-in for the ad SDK's object wrapper: carries one object across the remote boundary.
package b.c.b.a.c;

public class b_2<T> {
    public final T a;

    public b_2(T wrapped) {
        this.a = wrapped;
    }
}
