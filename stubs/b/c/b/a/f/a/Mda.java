// Stand-in for the ad SDK's query parcel: carries the query string.
package b.c.b.a.f.a;

public class Mda {
    public final String a;

    public Mda(String query) {
        this.a = query;
    }
}
