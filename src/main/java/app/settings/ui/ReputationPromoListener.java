/*
 * Host callback that receives the feature code when a promo action is chosen.
 */
package app.settings.ui;

import app.settings.FeatureCode;

public interface ReputationPromoListener {
  void onPromoAction(FeatureCode code);
}
