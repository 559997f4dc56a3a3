// Stand-in for Play Billing's SKU details timeout task (n2.o_2): answers the listener with SERVICE_TIMEOUT.
package n2;

public final class o_2 implements Runnable {

    private final f_2 listener;

    /** kind: which merged task this is; 0 is the only one the app uses. */
    public o_2(f_2 listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.l, null);
    }
}
