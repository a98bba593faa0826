package com.tradplus.ads.mobileads;

import android.text.TextUtils;

import com.tradplus.ads.network.response.ConfigResponse;

public class AdViewController {
    public ConfigResponse configResponse;
    String adSourcePlacementId;

    /**
     * The config of the waterfall entry that this controller's ad was made for, matched by adsource
     * placement id; null when none matches.
     */
    public ConfigResponse.WaterfallBean.ConfigBean resolveConfig(ConfigResponse config) {
        // Takes the first match. A null waterfall throws here.
        for (ConfigResponse.WaterfallBean bean : config.getWaterfall()) {
            // Two null ids count as equal, so an entry with no id matches a controller that has
            // none.
            if (TextUtils.equals(bean.getAdsource_placement_id(), adSourcePlacementId)) {
                return bean.getConfig();
            }
        }
        return null;
    }
}
