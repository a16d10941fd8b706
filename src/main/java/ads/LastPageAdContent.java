package ads;

/**
 * Content of the Last Page ad: where a tap leads.
 */
public class LastPageAdContent {

    private final String destinationUrl = "";

    public String getDestinationUrl() {
        return destinationUrl;
    }
}
