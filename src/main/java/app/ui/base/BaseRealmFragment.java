/*
 * Base for fragments that read from the default Realm and receive results through an ActionRouter.
 * The router from getCallback sets the session-expired flag in AppState from each result, then
 * calls onResultReceived or onResultSuccess. The instance is retained, and the realm opened once
 * in onCreate is closed in onDestroyView. After that, the field holds a closed instance until
 * getRealm replaces it.
 */
package app.ui.base;

import io.realm.Realm;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.ui.actions.ActionRouter;
import app.util.AppState;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


public abstract class BaseRealmFragment extends Fragment implements CallbackHost {

    public Realm realm;

    @Override
    public ActionRouter getCallback()
    {
        return new ActionRouter(this){
            @Override
            public void handleOther(ApiResponse result) {
                if(result.getError().getCode() == ApiError.SESSION_EXPIRED){
                    AppState.setSessionExpired(true);
                }else{
                    AppState.setSessionExpired(false);

                    try{
                        if(result.getError() != null)
                            result.getError().getMessage();
                    }catch(Exception ex){
                        // Failures while reading the error are recorded with Crashlytics and do
                        // not stop onResultReceived below.
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        ex.printStackTrace();
                    }
                }

                BaseRealmFragment.this.onResultReceived(result);

            }

            @Override
            public void handleSuccess(ApiResponse result){
                // Successful results go to onResultSuccess, and the expired flag is cleared afterwards.
                BaseRealmFragment.this.onResultSuccess(result);
                AppState.setSessionExpired(false);
            }
        };
    }

    /**
     * Empty hooks for subclasses, called from the router built by getCallback.
     */
    public void onResultReceived(ApiResponse apiResult) { }
    public void onResultSuccess(ApiResponse apiResult){ }

    public abstract void initViews();
    public abstract void initData();
    /**
     * Replaces the realm field with a default instance. Realm.init runs with the activity only
     * when that instance is null or closed.
     */
    public Realm getRealm()
    {
        realm = Realm.getDefaultInstance();
        if(realm == null || (realm != null && realm.isClosed())) {
            Realm.init(getActivity());
        }
        // The value returned is the one read before Realm.init runs.
        return realm;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // the host activity has to implement both types
        MainActivity2 parentActivity = (MainActivity2)context;
        PosActionListener actionListener = (PosActionListener)context;
    }

    /**
     * initViews and initData run before the realm field is assigned.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        initViews();
        initData();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null)
            realm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
