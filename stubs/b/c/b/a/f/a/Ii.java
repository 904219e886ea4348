// Stand-in for the ad SDK's remote signal generator: answers a request through a tg callback.
package b.c.b.a.f.a;

import android.os.RemoteException;

import b.c.b.a.c.b_2;

public interface Ii {

    void a(b_2<?> context, Oi request, tg callback) throws RemoteException;
}
