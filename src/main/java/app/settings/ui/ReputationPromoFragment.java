/*
 * Shows a promo screen with two buttons for reputation management. The layout is inflated in
 * onCreateView, its buttons are found and given this fragment as click listener, and either button
 * reports FeatureCode.ReputationManagement to the host activity through ReputationPromoListener.
 */
package app.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.dsi.v2.R;
import app.settings.FeatureCode;
import app.ui.base.BaseFragment;

public class ReputationPromoFragment extends BaseFragment implements View.OnClickListener {

  public View rootView;
  public ReputationPromoListener listener;
  public Button topButton;
  public Button bottomButton;

  /**
   * Requires rootView to be inflated first; onCreateView calls this before bindListeners.
   */
  public final void bindViews() {
    topButton = (Button) rootView.findViewById(R.id.ReputationManagementTopButton);
    bottomButton = (Button) rootView.findViewById(R.id.ReputationManagementBottomButton);
  }

  public final void bindListeners() {
    topButton.setOnClickListener(this);
    bottomButton.setOnClickListener(this);
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Any host that does not implement ReputationPromoListener fails here with a
    // ClassCastException.
    listener = (ReputationPromoListener) context;
  }

  @Override @NonNull
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.reputation_management_promo, container, false);
    applyToolbar("Reputation Management", false);
    bindViews();
    bindListeners();

    return rootView;
  }

  @Override public void onClick(View v) {
    // Both buttons lead to the same action, and nothing is sent unless a listener exists and the
    // fragment is attached.
    if (v instanceof Button && listener != null && isAdded()) {
      listener.onPromoAction(FeatureCode.ReputationManagement);
    }
  }
}
