package com.mivitro.fastcharging.fastcharger.model;

/**
 * One row of the language list: the name shown, the locale code stored, and whether it is the
 * language in use.
 */
public class LanguageModel {
    private String languageName;
    private String languageCode;
    private boolean status;

    public LanguageModel(String languageName, String languageCode, boolean status) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.status = status;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean getStatus() {
        return status;
    }
}
