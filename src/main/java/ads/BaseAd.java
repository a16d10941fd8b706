package ads;

/**
 * Target of the callbacks of an app-open adapter.
 */
public abstract class BaseAd implements AdShowListener {
}
