// Stand-in for io.realm.com_dsi_v2_bll_settings_SettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.settings.Settings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_settings_SettingsRealmProxyInterface {
    boolean B0();

    int B1();

    void Ba(boolean tax2Enabled);

    Double C6();

    Double Ea();

    void Ec(boolean tax2Compound);

    boolean H6();

    void Hb(boolean optionFive);

    void I0(String ticketXwebId);

    String I1();

    void I3(Double tax3ServiceRate);

    void Ia(boolean optionEight);

    void K4(boolean optionFour);

    boolean K8();

    void Kb(String tax3Name);

    void La(Double tax2ServiceRate);

    String M7();

    String N0();

    void N1(String ticketXauthKey);

    boolean O5();

    boolean P4();

    boolean Q7();

    void Q8(boolean optionOne);

    void Q9(Double tax2ProductRate);

    boolean U0();

    void U9(boolean optionSeven);

    void Uc(boolean ticketXwebEnabled);

    Double V6();

    void Wb(boolean tax3Compound);

    void X9(boolean tax3Enabled);

    Double Y4();

    boolean a2();

    boolean b3();

    void b9(Double tax1ServiceRate);

    void c2(Double tax1ProductRate);

    void d6(boolean optionTwo);

    boolean h2();

    String h9();

    boolean k4();

    void kc(boolean optionThree);

    void l5(Double tax3ProductRate);

    void m6(boolean optionSix);

    String p1();

    boolean p4();

    boolean p8();

    void q0(String ticketXterminalId);

    int q1();

    void qb(boolean tax1Enabled);

    void r5(String tax2Name);

    Double s5();

    void t9(String tax1Name);

    void w6(int taxOption);

    void wd(int taxSettings);

    String y8();

    boolean z9();

    Double zc();
}
