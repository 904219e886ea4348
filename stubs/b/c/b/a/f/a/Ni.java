// Stand-in for the ad SDK's remote creator type: the object a creator binder is turned into.
package b.c.b.a.f.a;

public interface Ni {
}
