// Stand-in for Play Billing's acknowledge timeout task (n2.j0_2): answers the listener with SERVICE_TIMEOUT.
package n2;

public final class j0_2 implements Runnable {

    private final d_2 listener;

    /** kind: which merged task this is; 0 is the only one the app uses. */
    public j0_2(d_2 listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.l);
    }
}
