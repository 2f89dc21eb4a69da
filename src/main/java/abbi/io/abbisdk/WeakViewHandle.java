/*
 * Pairs a content controller with a weakly held view and an active flag, so the view can be
 * garbage-collected while the handle lives on, after which getView returns null. isContentVisible
 * asks the controller's element description whether it has a web element description, and reports
 * false when there is none or when anything throws.
 */
package abbi.io.abbisdk;

import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class WeakViewHandle implements AnswerIndexProvider {

    public boolean active;
    public WeakReference<View> viewRef;
    public ContentModel controller;

    public WeakViewHandle(@Nullable View rootView, ContentModel controller) {
        this.viewRef = new WeakReference<>(rootView);
        this.controller = controller;
    }


    public ContentModel getController() {
        return this.controller;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Nullable
    public View getView () {
        return this.viewRef.get();
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isContentVisible() {
        try {
            ElementDescription descinfo = this.controller.getElementDescription();
            if (descinfo != null) {
                return descinfo.hasWebElemDesc();
            }
        }catch (Exception e){}
        return false;
    }
}
