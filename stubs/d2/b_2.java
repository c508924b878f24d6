package d2;

/**
 * Stand-in for the Mobile Ads SDK's interstitial load callback: b(ad) loaded, a(error) failed.
 */
public abstract class b_2 {

    public void b(a_2 ad) {
    }

    public void a(u1.j_2 adError) {
    }
}
