package unnamed;

/**
 * Stand-in for the ad SDK's ad request, which can't be had here. It carries nothing; FE_Home
 * builds one and hands it to the banner view.
 */
public class AdRequestInfo {

    private AdRequestInfo() {
    }

    public static class Builder {
        public AdRequestInfo build() {
            return new AdRequestInfo();
        }
    }
}
