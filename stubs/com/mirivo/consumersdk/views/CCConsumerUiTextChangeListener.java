// Stand-in for the card tokenizing SDK's card-field change listener
// (com.mirivo.consumersdk.views): the real SDK can't be had here.
package com.mirivo.consumersdk.views;

public interface CCConsumerUiTextChangeListener {
    void onTextChanged();
}
