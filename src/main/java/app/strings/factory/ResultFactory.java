/*
 * Declares one method that turns a non-null Config and a list of Blurbs into a Result.
 */
package app.strings.factory;

import androidx.annotation.NonNull;

import app.config.Config;
import app.core.model.Blurb;

import java.util.List;

public interface ResultFactory {
  Result create(
      @NonNull Config config,
      @NonNull List<Blurb> blurbList
  );
}
