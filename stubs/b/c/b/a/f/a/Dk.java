// Stand-in for the ad SDK's remote-loading exception: a remote creator could not be loaded.
package b.c.b.a.f.a;

public class Dk extends Exception {
    private static final long serialVersionUID = 1L;

    public Dk(String message) {
        super(message);
    }
}
