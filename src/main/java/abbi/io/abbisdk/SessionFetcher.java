/*
 * Finds the view for a content request and reports it through a weakly held display callback.
 * start records the callback, then takes the remote path when the model's description says remote,
 * and the local path otherwise. The local path looks the view up in the current activity at once.
 * The remote path first loads through LoadUtils, copies the downloaded content into the model's
 * description, then does the same lookup. Each outcome ends in onViewReady with the handle or
 * onResult(false), unless the callback has already been collected.
 */
package abbi.io.abbisdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.ContentRequest;

import java.lang.ref.WeakReference;

public class SessionFetcher implements AdLoader {
    @Nullable
    public WeakReference<Display2.DisplayCallback> callbackRef;

    @Override
    public int getPriority() {
        return 40;
    }

    @Override
    public void start(@NonNull final ContentRequest request, Display2.DisplayCallback callback) {
        // Each start replaces this field; a remote load keeps the callback of its own start.
        callbackRef = new WeakReference<>(callback);
        final ContentModel contentModel = request.getModel();
        // A null model returns without any callback at all.
        if (contentModel != null) {
            ElementDescription desc = contentModel.getDescription();
            // A null description is treated as local.
            if (desc != null && desc.isRemote()) {
                loadRemote(request);
            } else {
                loadLocal(request);
            }
        }
    }

    @Override
    public int getTimeout() {
        return 500;
    }

    public final void loadLocal(@NonNull ContentRequest request) {
        try {
            ActivityModel am = request.getModel();
            if (am != null) {
                WeakViewHandle vh = LoadUtils.findView(new WeakReference<>(AppContext.getInstance().getCurrentActivity()), am, true, true);
                // A handle that is missing or no longer active is reported as a failed result.
                if(vh != null && vh.isActive()) {
                    if (callbackRef != null && callbackRef.get() != null)
                        callbackRef.get().onViewReady(vh);
                }else {
                    if (callbackRef != null && callbackRef.get() != null)
                        callbackRef.get().onResult(false);
                }
            }
        } catch (Exception e) {
            // Failures are only logged here, and the callback is not told.
            Logger.error(e.toString());
        }
    }

    public final void loadRemote(@NonNull final ContentRequest request) {
        final ContentModel contentModel = request.getModel();
        // Holds the callback of the start that began this load, so a later start cannot take
        // its result.
        final WeakReference<Display2.DisplayCallback> callbackRef = this.callbackRef;
        if (contentModel != null) {

            LoadUtils.load(contentModel, true, new LoadUtils.LoadListener() {
                @Override
                public void onLoaded(@Nullable WeakViewHandle vh) {
                    try {
                        if (vh != null) {
                            if (vh.isActive()) {
                                ElementDescription mainIconDesc = contentModel.getDescription();
                                ElementDescription downloadedIconDesc = vh.getController().getDescription();
                                if (mainIconDesc != null && downloadedIconDesc != null) {
                                    // Copies the downloaded content onto the request model's own
                                    // description before the lookup below.
                                    mainIconDesc.setContent(downloadedIconDesc.getContent());
                                }
                                ActivityModel activity = request.getModel();
                                if (activity != null) {
                                    // The lookup uses the activity that is current when loading
                                    // finishes, which may not be the one that was current at
                                    // start.
                                    WeakViewHandle handle = LoadUtils.findView(new WeakReference<>(AppContext.getInstance().getCurrentActivity()), activity, true, true);
                                    if (handle != null && handle.isActive()) {
                                        if (callbackRef != null && callbackRef.get() != null)
                                            callbackRef.get().onViewReady(handle);
                                    } else {
                                        if (callbackRef != null && callbackRef.get() != null)
                                            callbackRef.get().onResult(false);
                                    }
                                }
                            } else {
                                if (callbackRef != null && callbackRef.get() != null)
                                    callbackRef.get().onResult(false);
                            }
                        } else {
                            if (callbackRef != null && callbackRef.get() != null)
                                callbackRef.get().onResult(false);
                        }
                    } catch (Exception e) {
                        // Any exception in this path is reported as a failed result and not
                        // logged, unlike in loadLocal.
                        if (callbackRef != null && callbackRef.get() != null)
                            callbackRef.get().onResult(false);
                    }
                }
            });
        }
    }
}
