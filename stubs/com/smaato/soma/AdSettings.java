// Stand-in for the Smaato SDK (an ad service, not served).
package com.smaato.soma;

public class AdSettings {

    private long publisherId;
    private long adspaceId;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public long getAdspaceId() {
        return adspaceId;
    }
}
