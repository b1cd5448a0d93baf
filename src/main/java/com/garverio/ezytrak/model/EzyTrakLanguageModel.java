package com.garverio.ezytrak.model;

/**
 * One language the app offers: the locale code kept in the preferences and the name shown.
 */
public class EzyTrakLanguageModel {

    private final String languageCode;
    private final String languageName;

    public EzyTrakLanguageModel(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
