package com.q1.sdk.pay.server.error;

import java.util.Locale;

/**
 * A tip in Chinese and in English: getLanguage gives the one of the device's language.
 */
public class MultiLanguage {
    private final String zh;
    private final String en;

    public MultiLanguage(String zh, String en) {
        this.zh = zh;
        this.en = en;
    }

    public String getLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
    }

    public String getLanguageToZN() {
        return zh;
    }
}
