/*
 * Builds a Result from the primary and secondary values of the given Config and passes the blurb
 * list straight to the Result constructor.
 */
package app.strings.factory;

import androidx.annotation.NonNull;

import app.config.Config;
import app.core.model.Blurb;

import java.util.List;

public class DefaultResultFactory implements ResultFactory {

  @Override
  public Result create(@NonNull Config config, @NonNull List<Blurb> blurbList) {

    return new Result(
        config.getPrimaryValue(),
        config.getSecondaryValue(),
        blurbList
    );
  }
}
