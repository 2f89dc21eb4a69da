package ui.text;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

public class TextWatcherDelegate implements TextWatcher {

    /**
     * An interface used to notify that the text has been changed.
     */
    public interface TextChangeListener {
        /**
         * Called when the text is changed.
         *
         * @param text the text which has been changed.
         * @param start the beginning position in the text.
         * @param lengthBefore the length of the old text.
         * @param lengthAfter the length of the new text.
         */
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }

    /**
     * An interface used to notify that the text will be changed.
     */
    public interface BeforeTextListener {
        /**
         * Called when the text will be changed.
         *
         * @param text the text which will be changed.
         * @param start the beginning position in the text.
         * @param count the length of the old text.
         * @param after the length of the new text.
         */
        void beforeTextChanged(CharSequence text, int start, int count, int after);
    }

    /**
     * An interface used to notify that the text is already changed.
     */
    public interface AfterTextListener {
        /**
         * Called when the text is already changed.
         *
         * @param editable the text which was changed.
         */
        void afterTextChanged(Editable editable);
    }

    @Nullable
    public BeforeTextListener beforeListener;

    @Nullable
    public TextChangeListener changeListener;

    @Nullable
    public AfterTextListener afterListener;

    public void setAfterListener(@Nullable AfterTextListener afterListener) {
        this.afterListener = afterListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (afterListener != null) {
            afterListener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (beforeListener != null) {
            beforeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (changeListener != null) {
            changeListener.onTextChanged(s, start, before, count);
        }
    }

}
