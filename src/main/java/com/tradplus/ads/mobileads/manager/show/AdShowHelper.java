package com.tradplus.ads.mobileads.manager.show;

public class AdShowHelper {
}
