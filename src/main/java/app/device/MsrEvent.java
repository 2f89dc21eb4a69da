/*
 * Enumerates six reader event kinds: unknown, card data, cancel, backspace and enter keys, and a
 * data error.
 */
package app.device;

public enum MsrEvent {

	EVENT_MSR_UNKNOWN, EVENT_MSR_CARD_DATA, EVENT_MSR_CANCEL_KEY, EVENT_MSR_BACKSPACE_KEY, EVENT_MSR_ENTER_KEY, EVENT_MSR_DATA_ERROR;

	private MsrEvent() {
	}
}
