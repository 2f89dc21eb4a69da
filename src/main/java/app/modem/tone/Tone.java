/*
 * Declares two constants, T_2000Hz and T_2400Hz, with no fields or methods.
 */
package app.modem.tone;

public enum Tone {
    T_2000Hz(),
    T_2400Hz()
}
