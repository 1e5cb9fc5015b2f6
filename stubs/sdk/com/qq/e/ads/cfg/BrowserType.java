// Stand-in for GDT's ad browser setting: which browser opens an ad's page (kept, not acted on).
package com.qq.e.ads.cfg;

public enum BrowserType {
    Sys
}
