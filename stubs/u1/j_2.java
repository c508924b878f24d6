package u1;

/**
 * Stand-in for the Mobile Ads SDK's load error; c() is its message.
 */
public class j_2 extends a_2 {

    public j_2(String message) {
        super(message);
    }

    public String c() {
        return message;
    }
}
