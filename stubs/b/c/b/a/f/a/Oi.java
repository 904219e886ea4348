// Stand-in for the ad SDK's signal request: the ad unit id, the format name and the ad request.
package b.c.b.a.f.a;

public class Oi {
    public final String a;
    public final String b;
    public final gca c;

    public Oi(String adUnitId, String format, gca request) {
        this.a = adUnitId;
        this.b = format;
        this.c = request;
    }
}
