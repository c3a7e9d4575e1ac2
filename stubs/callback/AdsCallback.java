package callback;

/**
 * Stand-in for the ad service's callback: the service calls back on ad events; this one is told of none.
 */
public class AdsCallback {
}
