// Stand-in for io.realm.com_dsi_v2_bll_settings_SettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.settings.Settings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_settings_SettingsRealmProxyInterface {
    boolean realmGet$optionThree();

    int realmGet$taxSettings();

    void realmSet$tax2Enabled(boolean tax2Enabled);

    Double realmGet$tax1ProductRate();

    Double realmGet$tax3ServiceRate();

    void realmSet$tax2Compound(boolean tax2Compound);

    boolean realmGet$tax2Compound();

    void realmSet$optionFive(boolean optionFive);

    void realmSet$ticketXwebId(String ticketXwebId);

    String realmGet$ticketXterminalId();

    void realmSet$tax3ServiceRate(Double tax3ServiceRate);

    void realmSet$optionEight(boolean optionEight);

    void realmSet$optionFour(boolean optionFour);

    boolean realmGet$ticketXwebEnabled();

    void realmSet$tax3Name(String tax3Name);

    void realmSet$tax2ServiceRate(Double tax2ServiceRate);

    String realmGet$tax2Name();

    String realmGet$ticketXauthKey();

    void realmSet$ticketXauthKey(String ticketXauthKey);

    boolean realmGet$optionTwo();

    boolean realmGet$tax2Enabled();

    boolean realmGet$optionOne();

    void realmSet$optionOne(boolean optionOne);

    void realmSet$tax2ProductRate(Double tax2ProductRate);

    boolean realmGet$optionFour();

    void realmSet$optionSeven(boolean optionSeven);

    void realmSet$ticketXwebEnabled(boolean ticketXwebEnabled);

    Double realmGet$tax2ServiceRate();

    void realmSet$tax3Compound(boolean tax3Compound);

    void realmSet$tax3Enabled(boolean tax3Enabled);

    Double realmGet$tax2ProductRate();

    boolean realmGet$tax3Enabled();

    boolean realmGet$tax3Compound();

    void realmSet$tax1ServiceRate(Double tax1ServiceRate);

    void realmSet$tax1ProductRate(Double tax1ProductRate);

    void realmSet$optionTwo(boolean optionTwo);

    boolean realmGet$optionEight();

    String realmGet$tax3Name();

    boolean realmGet$tax1Enabled();

    void realmSet$optionThree(boolean optionThree);

    void realmSet$tax3ProductRate(Double tax3ProductRate);

    void realmSet$optionSix(boolean optionSix);

    String realmGet$ticketXwebId();

    boolean realmGet$optionSix();

    boolean realmGet$optionFive();

    void realmSet$ticketXterminalId(String ticketXterminalId);

    int realmGet$taxOption();

    void realmSet$tax1Enabled(boolean tax1Enabled);

    void realmSet$tax2Name(String tax2Name);

    Double realmGet$tax1ServiceRate();

    void realmSet$tax1Name(String tax1Name);

    void realmSet$taxOption(int taxOption);

    void realmSet$taxSettings(int taxSettings);

    String realmGet$tax1Name();

    boolean realmGet$optionSeven();

    Double realmGet$tax3ProductRate();
}
