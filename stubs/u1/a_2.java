package u1;

/**
 * Stand-in for the Mobile Ads SDK's ad error, with its message.
 */
public class a_2 {
    final String message;

    public a_2(String message) {
        this.message = message;
    }
}
