// Stand-in for the card tokenizing SDK's tokenizer actions (com.mirivo.consumersdk.network.enums):
// the real SDK can't be had here. CE tokenizes a typed card, CZ a swiped card's device data, CR a
// wallet payload, KG asks for the public key; ER is the action of an error reply.
package com.mirivo.consumersdk.network.enums;

public enum TokenActionType {
    CE,
    CZ,
    CR,
    KG,
    ER
}
