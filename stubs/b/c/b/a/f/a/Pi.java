// Stand-in for the ad SDK's signal generator creator: makes the remote signal generator.
package b.c.b.a.f.a;

import android.os.RemoteException;

import b.c.b.a.c.b_2;

public interface Pi extends Ni {

    Ii d(b_2<?> context, int version) throws RemoteException;
}
