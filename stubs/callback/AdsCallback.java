package callback;

/**
 * Stand-in for the ad service's callback; the stand-in service tells it of no ad events.
 */
public class AdsCallback {
}
