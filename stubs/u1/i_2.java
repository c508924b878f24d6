package u1;

/**
 * Stand-in for the Mobile Ads SDK's full-screen content callback: b() dismissed, c(error) failed to
 * show, e() shown.
 */
public class i_2 {

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
