package ads;

public interface AdCallback extends AdShowListener, RevenueListener {
}
